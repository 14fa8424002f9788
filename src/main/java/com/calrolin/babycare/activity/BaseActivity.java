/*
 * Shared AppCompatActivity parent of the screens here; it adds no members of its own.
 */
package com.calrolin.babycare.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
