package unnamed;

public final class ViewIds {
    public static final int btnClose = mm.tvplayer.tv.R.id.btnClose;
}
