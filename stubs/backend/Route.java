// Stand-in for the app's own server: one path's handler (see BackendServer).
package backend;

import com.google.gson.JsonElement;

import java.util.Map;

/** Computes the answer's content from the server state and the request's form params; runs synchronized on the server. */
public interface Route {
    JsonElement handle(Map<String, String> params) throws ApiError;
}
