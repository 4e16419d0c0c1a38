package br.com.brinefen.passenger.drivermachine.obj;

import java.io.Serializable;

/**
 * Base of the request and reply objects that Gson writes and reads. A reply says whether the
 * server accepted the request and may carry a message for the user.
 */
public class DefaultObj implements Serializable {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
