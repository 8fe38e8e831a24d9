/*
 * Activity that only hides its support action bar on creation and sets no layout.
 */
package com.dranetro.common.ui.activities.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class LoginActivityK : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe call skips this when the theme supplies no action bar.
        supportActionBar?.hide()
    }

}
