// Stand-in for the AppLovin MAX SDK: configuration handed to the init callback.
package com.applovin.sdk;

/**
 * This class is empty, unlike the real SDK class, which has getters such as getCountryCode.
 */
public class AppLovinSdkConfiguration {
}
