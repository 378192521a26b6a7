/*
 * Callbacks for setting up the main domain with a cookie ID and for a page starting and finishing.
 */
package club.dratelix.superemilymysterious;

public interface Gem {
    void onSetupMainDomain(String mDomain, String cookiesID);
    void onPageStarted();
    void onPageFinished();
}
