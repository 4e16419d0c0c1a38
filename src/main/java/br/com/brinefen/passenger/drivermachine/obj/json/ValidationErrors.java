package br.com.brinefen.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * A field of a request that the server refused, with the reason.
 */
public class ValidationErrors implements Serializable {
    private String field;
    private String message;

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }
}
