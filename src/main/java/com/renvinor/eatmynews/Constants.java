package com.renvinor.eatmynews;

public class Constants {
	/**
	 * Shared key strings for the animation type and title.
	 */
	public static String KEY_ANIM_TYPE = "anim_type";
	public static String KEY_TITLE = "anim_title";
	
	
/**
 * Activity transition types: explode, slide and fade,
 * each either set up from Java code or from XML.
 */
	public enum TransitionType {
		ExplodeJava,
		ExploadeXML,
		SlideJava,
		SlideXML,
		FadeJava,
		FadeXML
	}
}
