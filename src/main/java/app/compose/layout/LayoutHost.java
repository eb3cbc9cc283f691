package app.compose.layout;

import androidx.compose.ui.unit.Density;

/**
 * Adds nothing to Density; it only gives the layout side its own type.
 */
public interface LayoutHost extends Density {
}
