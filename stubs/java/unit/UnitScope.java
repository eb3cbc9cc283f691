// Stand-in for Compose's Density under the name app.compose.layout.LayoutHost extends.
package unit;

public interface UnitScope extends androidx.compose.ui.unit.Density {
}
