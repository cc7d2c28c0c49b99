package com.calvalia.hycoin;

/**
 * Resource groups that the app's views read, taken from R.
 */
public final class AppResources {

    public static final class Styleable {
        public static final int[] InputView = R.styleable.InputView;
    }
}
