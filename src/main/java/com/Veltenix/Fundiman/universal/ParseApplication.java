/*
 * An empty Application subclass; it uses the platform Application behaviour unchanged.
 */
package com.Veltenix.Fundiman.universal;

import android.app.Application;

public class ParseApplication extends Application {

}
