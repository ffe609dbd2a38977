package gapp.anime.data;

// Receives a loaded body on the UI thread; null when nothing could be had.
public interface LoaderToUIListener {
	void loadedData(String result);
}
