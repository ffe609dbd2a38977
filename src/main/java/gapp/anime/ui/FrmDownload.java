/*
 * Declares an empty class; it has no fields, methods or behaviour.
 */
package gapp.anime.ui;

public class FrmDownload {

}
