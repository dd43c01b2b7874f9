/*
 * Turns a server's JSON reply into a TestsList through one shared Gson instance, reporting
 * malformed JSON to callers as an FMException.
 */
package com.sydanex.tutor.translator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.sydanex.tutor.bo.TestsList;
import com.sydanex.tutor.exceptions.FMException;

public class JsonParser {
    private static JsonParser instance;
    private String error_msg = "Unexpected parsing error. Please try again later.";
    private Gson gson;

    /**
     * serializeNulls only changes how objects are written to JSON, keeping null fields; it has no
     * effect on parsing.
     */
    private JsonParser() { this.gson = new GsonBuilder().serializeNulls().create();}

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized JsonParser getInstance() {
        if(instance == null) instance =  new JsonParser();
        return instance;
    }

    public TestsList parseTestsList(String serverResponse) throws FMException{
        TestsList response = null;
        // A null reply skips parsing and the method returns null.
        if(serverResponse != null) {
            try{
                response = gson.fromJson(serverResponse, TestsList.class);
            } catch (JsonSyntaxException jse) {
                // The original exception is not attached, so callers see only the fixed message.
                throw new FMException(error_msg);
            } catch (Exception e) {
                // Any other failure is printed here and then falls through, so the method returns
                // null.
                e.printStackTrace();
            }
        }
        return response;
    }
}
