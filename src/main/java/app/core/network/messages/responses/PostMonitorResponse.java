/*
 * Parses the "posts" array of the monitoring answer into MonitorPosts items through optList; posts
 * is null until the first parse and is replaced on each one after.
 */
package app.core.network.messages.responses;

import com.dranetro.gsimobilewslib.communications.model.MonitorPosts;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.core.service.api.response.HttpResult;

/** Answer to post monitoring: the saved jobs that changed on the server ("posts"). */
public class PostMonitorResponse extends HttpResult {

    private static final long serialVersionUID = 1L;

    private ArrayList<MonitorPosts> posts;

    public ArrayList<MonitorPosts> getPosts() {
        return posts;
    }

    @Override
    protected void parseBody(JSONObject json) throws JSONException {
        posts = optList(json, "posts", MonitorPosts::fromJson);
    }
}
