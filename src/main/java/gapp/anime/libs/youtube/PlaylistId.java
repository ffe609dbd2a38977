package gapp.anime.libs.youtube;

/**
 * A YouTube playlist ID.
 */
public class PlaylistId extends YouTubeId {

    /**
     * Creates a new instance of this class.
     *
     * @param pId
     *            The id to wrap as a YouTube playlist ID.
     */
    public PlaylistId(String pId) {
        // Passes the id unchanged to YouTubeId.
        super(pId);
    }

}
