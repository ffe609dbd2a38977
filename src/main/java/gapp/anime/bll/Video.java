/*
 * One video entry; JSONParser and FavorityData read and write it by field name.
 */
package gapp.anime.bll;

public class Video {
	public String Name;
	public String Type;
	public String Link;
	public String Image;
}
