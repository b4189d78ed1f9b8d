/*
 * Simple pair of a Context and a Message; MessageCallback reads them through the package-visible
 * fields.
 */
package se.syrenor.itinerary.message;

import android.content.Context;

import se.syrenor.dto.message.Message;

public final class MessageHolder {

    Context context;
    Message message;

    public MessageHolder(Context context, Message message) {
        this.context = context;
        this.message = message;
    }
}
