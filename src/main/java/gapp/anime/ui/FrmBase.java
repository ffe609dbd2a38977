package gapp.anime.ui;

import com.actionbarsherlock.app.SherlockActivity;

// The ActionBarSherlock activity that the list screens share.
public class FrmBase extends SherlockActivity {
}
