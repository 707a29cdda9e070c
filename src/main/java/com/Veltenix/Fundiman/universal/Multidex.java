package com.Veltenix.Fundiman.universal;

import android.support.multidex.MultiDexApplication;

/*expanding dex files*/
public class Multidex extends MultiDexApplication {
}
