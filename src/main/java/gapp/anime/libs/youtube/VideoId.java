package gapp.anime.libs.youtube;

/**
 * A YouTube video ID.
 */
public class VideoId extends YouTubeId {

    /**
     * Creates a new instance of this class.
     *
     * @param pId
     *            The id to wrap as a YouTube video ID.
     */
    public VideoId(String pId) {
        // Passes the id unchanged to YouTubeId.
        super(pId);
    }

}
