/*
 * Holds static ad settings: a switch that gates whether screens load AdMob ads, and the ad unit
 * IDs they use.
 */
package file.viewer.appcompany;

public class AppCompany_const {

    public static boolean isActive_adMob = true;
     public static String NATIVE_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
}
