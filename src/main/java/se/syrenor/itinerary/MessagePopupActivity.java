/*
 * Fills a popup layout from the Message serialized into the launching intent under the key
 * MESSAGE, showing its title and text. The close button gets a MessagePopupBackListener built
 * around this activity.
 */
package se.syrenor.itinerary;

import android.os.Bundle;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.message.Message;
import se.syrenor.itinerary.base.BaseActivity;

/**
 * Shows a message from the backend (the extra MESSAGE) until it is closed.
 */
public class MessagePopupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_popup);
        // The extra must be present and be a Message: if it is missing, message is null and the
        // next line throws.
        Message message = (Message) getIntent().getSerializableExtra("MESSAGE");
        ((TextView) findViewById(R.id.message_title)).setText(message.getTitle());
        ((TextView) findViewById(R.id.message_text)).setText(message.getText());
        findViewById(R.id.message_close).setOnClickListener(new MessagePopupBackListener(this));
    }
}
