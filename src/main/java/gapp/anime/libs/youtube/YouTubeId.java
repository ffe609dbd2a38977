package gapp.anime.libs.youtube;

/**
 * The id of a YouTube file, playlist or video.
 */
public class YouTubeId {

    protected String mId;

    public YouTubeId(String pId) {
        mId = pId;
    }

    public String getId() {
        return mId;
    }

}
