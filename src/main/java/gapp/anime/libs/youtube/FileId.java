package gapp.anime.libs.youtube;

/**
 * A YouTube file ID.
 */
public class FileId extends YouTubeId {

    /**
     * Creates a new instance of this class.
     *
     * @param pId
     *            The id to wrap as a YouTube file ID.
     */
    public FileId(String pId) {
        // Passes the id unchanged to YouTubeId.
        super(pId);
    }

}
