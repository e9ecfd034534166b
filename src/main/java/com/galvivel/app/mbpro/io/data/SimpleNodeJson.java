/*
 * Parses the JSON text of one SimpleNode with a Jackson streaming parser, reading uuid, position,
 * size, update time and removed flag into locals and passing them to SimpleNode.getInstance. Parse
 * errors are printed and swallowed, so the node is still built from whatever was read before the
 * failure.
 */
package com.galvivel.app.mbpro.io.data;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.galvivel.app.mbpro.db.model.SimpleNode;

import java.io.IOException;
import java.util.Calendar;

public class SimpleNodeJson implements IXxxJson {

    /**
     * If the top-level value is not an object, no field is read, and uuid, x, y, width and height
     * reach getInstance as null.
     */
    public static SimpleNode loadFromJson(String json)
    {
        String uuid = null;
        Float x = null;
        Float y = null;
        Float width = null;
        Float height = null;
        Long updateTime = null;
        Integer removed = null;
    	
        JsonParser p = null;
        try {
            p = JacksonUtils.JSON_FACTORY.createJsonParser(json);
            if (p.nextToken() == JsonToken.START_OBJECT) {
                // Walks tokens until the object's closing token or the end of input. On a known
                // field name, it advances one token to the value and reads it.
                for(JsonToken token = p.nextToken(); 
                    token!=null && token!=JsonToken.END_OBJECT; 
                    token = p.nextToken()){
                    if (token == JsonToken.FIELD_NAME) {
                        String fieldName = p.getText();
                        if(fieldName.equals("uuid")){
                            p.nextToken();
                            uuid = p.getText();
                        }else if(fieldName.equals("x")){
                            p.nextToken();
                            x = p.getFloatValue();
                        }else if(fieldName.equals("y")){
                            p.nextToken();
                            y = p.getFloatValue();
                        }else if(fieldName.equals("width")){
                            p.nextToken();
                            width = p.getFloatValue();
                        }else if(fieldName.equals("height")){
                            p.nextToken();
                            height = p.getFloatValue();
                        }else if(fieldName.equals("updateTime")){
                            p.nextToken();
                            updateTime = p.getLongValue();
                        }else if(fieldName.equals("removed")){
                            p.nextToken();
                            removed = p.getIntValue();
                        }
                    }
                }//for
            }
        } catch (Exception ex) {
            // Any failure, such as malformed JSON or a value of the wrong type, is only printed;
            // the method still returns a node.
            ex.printStackTrace();
        } finally {
            // The parser is closed on every path, and a failure while closing is ignored.
            if (p != null) try {p.close();} catch (IOException ex1) {}
        }
    	// A missing update time becomes the current clock time.
    	if(updateTime==null)
    		updateTime = Calendar.getInstance().getTimeInMillis();
    	// Removed defaults to true, and only an explicit 0 clears it: {"removed":0} gives false,
    	// while a missing key or a value of 2 gives true.
    	boolean myRemoved = true;
    	if(removed!=null && removed==0)
    		myRemoved = false;
    	
        return SimpleNode.getInstance(
        		uuid, 
        		x, 
        		y, 
        		width, 
        		height, 
        		updateTime, myRemoved);

    }

}
