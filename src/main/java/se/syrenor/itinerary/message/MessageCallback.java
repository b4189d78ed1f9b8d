/*
 * Retrofit callback for a message list that may open a popup for the first message only. It
 * rate-limits each message by storing the time it was last shown in the APOLLO_PREFS preferences,
 * keyed by the message's hashCode, with a minimum gap in days that depends on the message type.
 * When enough days have passed, it records the current time and starts MessagePopupActivity with
 * the message as an extra. Failures are only logged.
 */
package se.syrenor.itinerary.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.DurationFieldType;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.syrenor.dto.message.Message;
import se.syrenor.dto.message.MessageList;
import se.syrenor.itinerary.MessagePopupActivity;
import se.syrenor.network.retrofit.ApolloService;

public final class MessageCallback implements Callback {

    public ApolloService service;
    private Context context;

    public MessageCallback(ApolloService service, Context context) {

        this.service = service;
        this.context = context;
    }

    @Override
    public final void success(Object body, Response response) {
        MessageList messageList = (MessageList) body;
        List<Message> messages = messageList.getMessages();

        //Open the message dialog for the first message
        if (messages != null && messages.size() > 0) {

            Message message = messages.get(0);

            MessageHolder messageHolder = new MessageHolder(context, message);

            // The key is the decimal hashCode string, so messages with equal hash codes share one
            // timestamp and limit each other.
            String messageHashCode = Integer.toString(messageHolder.message.hashCode());
            SharedPreferences prefs = messageHolder.context.getSharedPreferences("APOLLO_PREFS", Context.MODE_PRIVATE);
            // A message never shown reads 0, the epoch, so the gap is very large and it shows on
            // first receipt.
            long lastShown = prefs.getLong(messageHashCode, 0);

            //The last time the message was shown
            DateTime lastShownDate = new DateTime(lastShown);

            //Minimum days between showings per message type: info = 7, warning = 1, others = 0
            int delay;
            // A switch on a String throws NullPointerException if getType returns null.
            switch (messageHolder.message.getType()) {

                case "info":
                    delay = 7;
                    break;
                case "warning":
                    delay = 1;
                    break;
                default:
                    delay = 0;
                    break;
            }

            // daysBetween counts whole days only. Example: after 6 days 23 hours the count is 6,
            // so an info message is still held back, while a warning needs one full day.
            Days duration = Days.daysBetween(lastShownDate, new DateTime());

            // A Days value always reports the days field type, so this equals duration.getDays().
            long days = (DurationFieldType.days() == duration.getFieldType()) ? duration.getDays() : 0;
            // With delay 0, other types show on every success; a stored time in the future gives a
            // negative count and suppresses the message.
            boolean showMessage = (days >= delay);

            //Remember when the message was shown
            if (showMessage) {
                // The timestamp is written before the activity starts; apply queues the disk write
                // asynchronously.
                SharedPreferences.Editor editor = messageHolder.context.getSharedPreferences("APOLLO_PREFS", Context.MODE_PRIVATE).edit();
                editor.putLong(messageHashCode, new DateTime().getMillis());
                editor.apply();
            }

            if (showMessage) {
                Intent messageIntent = new Intent(context, MessagePopupActivity.class);
                // The message travels as an Intent extra, so Message must be Parcelable or
                // Serializable for putExtra to accept it.
                messageIntent.putExtra("MESSAGE", message);
                context.startActivity(messageIntent);
            }
        }
    }

    @Override
    public final void failure(RetrofitError error) {
        Log.e("Apollo", "Loading messages failed with response: " + error.getCause());
    }
}
