/*
 * Carries one category entry that JSONParser.parceCategory fills from same-named JSON keys.
 */
package gapp.anime.bll;

public class Category {
	public String Name;
	public String Action;
	public String Type;
	public String Image;
	public String Update;
}
