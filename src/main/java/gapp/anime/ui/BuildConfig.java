package gapp.anime.ui;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
