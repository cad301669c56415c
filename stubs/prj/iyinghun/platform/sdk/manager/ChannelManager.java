package prj.iyinghun.platform.sdk.manager;

/**
 * STAND-IN for the maker's platform (sign-in and billing) SDK, which a game bundles beside this
 * one and which can't be had here. It holds just what SDKManager asks of it: whether the game is
 * an fx game, and the platform's app ID and pay sign. The game (or a test) sets the platform's
 * channel up with setUpChannel; until then isFxGame throws, as the real one does before its
 * channel is ready.
 */
public class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();

    private Boolean fxGame;
    private String appID;
    private String paySign;

    public static ChannelManager getInstance() {
        return instance;
    }

    /**
     * Sets the platform's channel up; a null fxGame takes it down again.
     */
    public void setUpChannel(Boolean fxGame, String appID, String paySign) {
        this.fxGame = fxGame;
        this.appID = appID;
        this.paySign = paySign;
    }

    public boolean isFxGame() {
        if (fxGame == null) {
            throw new IllegalStateException("platform channel is not set up");
        }
        return fxGame;
    }

    public String getAppID() {
        return appID;
    }

    public String getPaySign() {
        return paySign;
    }
}
