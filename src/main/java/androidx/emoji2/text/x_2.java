package androidx.emoji2.text;

// Placeholder: the app.ui.support helper writes the full class; consent_sdk only needs the type.
public class x_2 {
}
