package app.compose.layout;

import unit.UnitScope;

/**
 * Adds nothing to UnitScope; it only gives the layout side its own type.
 */
public interface LayoutHost extends UnitScope {
}
