package studio.evvelor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alnonix.perfect.photoeditor.R;

public class Splash extends AppCompatActivity {

    Uri sharedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        sharedUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        if (sharedUri == null) {
            sharedUri = getIntent().getData();
        }

        // Carries over the incoming action and picture (with the read grant Splash was given);
        // finish() keeps the splash out of the back stack.
        startActivity(new Intent(Splash.this, MainActivity2.class).setAction(getIntent().getAction())
                .setData(sharedUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        finish();
    }
}
