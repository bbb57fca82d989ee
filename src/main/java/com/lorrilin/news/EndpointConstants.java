/*
 * Holds shared constants: a collection reference and a redirect URL format with four placeholders.
 */
package com.lorrilin.news;

public class EndpointConstants {
	
	public static final String COLLECTION_REF = "JAVA";	
	public static final String REDIRECT_URL = "http://www.news-app.example/news-service-war/rest/redirect/%s/%s/%s?url=%s";	
}
