/*
 * Shows the "name" extra from the launching intent in a text view and closes when the button is
 * pressed.
 */
package com.telvinex.fantacygirl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TestActivity2 extends Activity {
 @Override
 public void onCreate(Bundle savedInstanceState) {

  super.onCreate(savedInstanceState);
  // Unlike the other screens, this one uses the generated R constants instead of looking up
  // resources by name.
  setContentView(R.layout._main);

  TextView text = (TextView) findViewById(R.id.textView1);
  
  text.setText(getIntent().getStringExtra("name"));
  
  Button close = (Button) findViewById(R.id.button0);
  
  close.setOnClickListener(new Button.OnClickListener() {

   @Override
   public void onClick(View v) {
    // Finishing returns to whichever activity started this one.
    finish();
   }
  });
 }
}
