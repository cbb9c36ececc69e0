package br.com.norvavik.magic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import br.com.norvavik.magic.Magic;

/**
 * A button that plays the Magic animation on itself when clicked, then runs its listener.
 */
public class MagicButton extends Button {

    public MagicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMagicButtonClickListener(final View.OnClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Magic().doWith(v);
                // The listener is only dereferenced here, at click time, so it must not be null.
                // It runs right after doWith returns.
                listener.onClick(v);
            }
        });
    }
}
