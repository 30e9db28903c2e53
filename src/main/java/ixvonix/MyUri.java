/*
 * Pairs a Uri with a file path, which is the Uri's own path unless a path is given.
 */
package ixvonix;

import android.net.Uri;

public class MyUri {

	private String mFilePath ;
	private Uri mUri ;
	
	MyUri(Uri uri){
		mUri = uri ;
		mFilePath = uri.getPath() ;
	}
	
	MyUri(Uri uri, String link){
		mUri = uri ;
		mFilePath = link;		
	}
	
	Uri getUri(){
		return this.mUri ;
	}
	
	String getFilePath(){
		return this.mFilePath ;
	}
}
