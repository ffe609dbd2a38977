package gapp.anime.bll;

public class ConfigApp {
	// -1 until a version answer sets it
	public int ErrorCode = -1;
	public String Message = "";
	public String Version = "";
	public boolean Upgrade;
	public String LinkApp = "";
}
