package gapp.anime.bll;

import java.util.ArrayList;

public class VideoPlaylist {
	// null when the answer holds no video list
	public ArrayList<Video> mVideos;
	// true while the server has later pages
	public boolean getMore;
}
