/*
 * Calls the game makes into the hosting platform layer: player data, store and page navigation,
 * loading and ad display, file selection and screenshot saving. AbstractGame holds one and
 * forwards showAds and showProgress to it.
 */
package dravato.gdx;

public interface ActivityRequestHandler {

    void createPlayer(String nickname);
    public void updatePlayerData(String p, int level, int coins, int score_s, int score_p);
    public String getVersionCode();
    public void share();
    public void gotoGamePageOnAppStore();
    public void gotoDravato();
    public void gotoDravatoFB();

    public int getRealScreenHeight();

    public void hideLoading();
    public void showLoading(boolean show);
    public String selectFileToEdit(String default_file_name);
    public void showAds( boolean showOrHide );
    public void showProgress( boolean showOrHide );

    void showFullScreenAd();
    boolean showingByebyeAd();

    public void save_screenshot(byte[] data);

}
