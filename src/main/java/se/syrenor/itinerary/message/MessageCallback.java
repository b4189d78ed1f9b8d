package se.syrenor.itinerary.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import d.a.a.a.f;
import d.a.a.c_2;
import d.a.a.l;
import d.a.a.n;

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
    public final void success(Object o, Response response) {
        MessageList messageList = (MessageList) o;
        List<Message> messages = messageList.getMessages();

        //Open the message dialog for the first message
        if (messages != null && messages.size() > 0) {

            Message message = messages.get(0);

            MessageHolder messageHolder = new MessageHolder(context, message);

            String messageHashCode = Integer.toString(messageHolder.message.hashCode());
            SharedPreferences prefs = messageHolder.context.getSharedPreferences("APOLLO_PREFS", 0);
            long lastShown = prefs.getLong(messageHashCode, 0);

            //The last time the message was shown
            c_2 lastShownDate = new c_2(lastShown);

            //Minimum days between showings per message type: info = 7, warning = 1, others = 0
            int delay;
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

            f duration = l.a(lastShownDate, new c_2());

            long days = (n.f() == duration.a()) ? duration.k : 0;
            boolean showMessage = (days >= delay);

            //Remember when the message was shown
            if (showMessage) {
                SharedPreferences.Editor editor = messageHolder.context.getSharedPreferences("APOLLO_PREFS", 0).edit();
                editor.putLong(messageHashCode, new c_2().a);
                editor.apply();
            }

            if (showMessage) {
                Intent messageIntent = new Intent(context, MessagePopupActivity.class);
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
