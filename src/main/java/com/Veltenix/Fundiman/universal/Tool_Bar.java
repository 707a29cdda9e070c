/*
 * Class with no fields or methods; it holds no state.
 */
package com.Veltenix.Fundiman.universal;

public class Tool_Bar {
}
