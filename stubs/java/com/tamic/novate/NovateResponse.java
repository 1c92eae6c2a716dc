// Stand-in for Novate's response wrapper (only a Gson target in the app), written from the app's callers.
package com.tamic.novate;

public class NovateResponse {
}
