/*
 * Defines the app's navigation destinations as singleton subclasses of an abstract type, each
 * carrying a route string, a string-resource id for its title and an icon. Dashboard, Queue,
 * Settings and Debug build their icons on first use and store them in static fields of other
 * classes, so later calls reuse the cached value; Printers takes its icon from x_2.D(). Each
 * subclass creates its INSTANCE during class initialization, which is when its icon is obtained.
 * The companion lazily assembles the bottom-bar list from four of the five destinations, leaving
 * Debug out.
 */
package com.talvitra.service.ui.navigation;

import B2.x_2;

import C2.a_2;

import E2.h_2;

import com.talvitra.service.R;

import d0.L_2;
import d0.r_2;

import h.G_2;

import h0.d_2;
import h0.e_2;
import h0.z_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Screen {

    public static final Companion Companion;
    public static final int $stable;
    /**
     * Holds a string resource id, not text, so the title's wording depends on the context used to
     * resolve it.
     */
    private final int titleResId;

    private final e_2 icon;

    private final String route;
    /**
     * Null until the first getBottomNavItems call; only that method reads or writes it, always
     * while holding the Screen.class lock.
     */
    private static List<Screen> bottomNavItems;

    private Screen(String route, int titleResId, e_2 icon) {
        this.route = route;
        this.titleResId = titleResId;
        this.icon = icon;
    }

    /**
     * The marker is ignored; every subclass calls this constructor with null, and it forwards to
     * the private one.
     */
    public Screen(String route, int titleResId, e_2 icon, DefaultConstructorMarker marker) {
        this(route, titleResId, icon);
    }

    public final String getRoute() {
        return this.route;
    }

    public final int getTitleResId() {
        return this.titleResId;
    }

    public final e_2 getIcon() {
        return this.icon;
    }

    static {
        // The bottom bar list is built on first request, so subclass icons are not built here.
        Screen.Companion companion = new Screen.Companion(null);
        Companion = companion;
        $stable = 0;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns the one list built on the first call; every call gets the same object.
         */
        public final List<Screen> getBottomNavItems() {
            // Locking on Screen.class means two threads making the first call cannot both build
            // the list, and each sees the stored result.
            synchronized (Screen.class) {
                if (Screen.bottomNavItems == null) {
                    a_2 items = new a_2();
                    // Reading each INSTANCE initializes that subclass if needed, so a
                    // still-unbuilt icon of these four gets built during this call; the order
                    // here, Dashboard, Printers, Queue, Settings, is the list's order, and Debug
                    // is left out.
                    items.addAll(kotlin.collections.CollectionsKt.listOf(new Screen[]{Screen.Dashboard.INSTANCE, Screen.Printers.INSTANCE, Screen.Queue.INSTANCE,
                            Screen.Settings.INSTANCE}));
                    // What G.a_2.f returns is stored and returned to every later caller; the a_2
                    // used to collect the entries is not kept.
                    Screen.bottomNavItems = G.a_2.f(items);
                }
                return Screen.bottomNavItems;
            }
        }
    }

    public static final class Dashboard extends Screen {
        public static final int $stable = 0;
        /**
         * Created during class initialization; dashboardIcon runs as an argument of the super
         * call, so the icon is obtained before the Dashboard constructor finishes.
         */
        public static final Dashboard INSTANCE = new Dashboard();

        private Dashboard() {
            super("dashboard", R.string.nav_dashboard,
                    dashboardIcon(), null);
        }

        // Builds the filled dashboard vector once and caches it.
        private static e_2 dashboardIcon() {
            // The static field h_2.i acts as the cache, so a non-null value skips building
            // entirely.
            e_2 icon = h_2.i;
            if (icon == null) {
                d_2 builder = new d_2("Filled.Dashboard", false);
                int fillType = z_2.a;
                L_2 fill = new L_2(r_2.b);
                G_2 path = new G_2(10);
                path.D(3.0F, 13.0F);
                path.A(8.0F);
                path.B(11.0F, 3.0F);
                path.B(3.0F, 3.0F);
                path.K(10.0F);
                path.p();
                path.D(3.0F, 21.0F);
                path.A(8.0F);
                path.K(-6.0F);
                path.B(3.0F, 15.0F);
                path.K(6.0F);
                path.p();
                path.D(13.0F, 21.0F);
                path.A(8.0F);
                path.B(21.0F, 11.0F);
                path.A(-8.0F);
                path.K(10.0F);
                path.p();
                path.D(13.0F, 3.0F);
                path.K(6.0F);
                path.A(8.0F);
                path.B(21.0F, 3.0F);
                path.A(-8.0F);
                path.p();
                // The list in path.b, cast to ArrayList, goes to the builder together with the
                // fill, and builder.b() then yields the icon value.
                d_2.a(builder, (ArrayList) path.b, fill);
                icon = builder.b();
                // Storing back is what lets later calls skip the build; each destination caches in
                // its own field (h_2.i, h_2.s, x_2.y, x_2.h), so reusing another's would hand out
                // the wrong icon.
                h_2.i = icon;
            }
            return icon;
        }

        public String toString() {
            // Returns the class name, not the route, which is the lowercase "dashboard".
            return "Dashboard";
        }

        public int hashCode() {
            // Fixed hash, consistent with equals treating every Dashboard alike.
            return 183669691;
        }

        public boolean equals(Object other) {
            // Equality depends only on the type; the only Dashboard this code creates is INSTANCE.
            if (this == other) return true;
            if (!(other instanceof Dashboard)) return false;
            Dashboard dashboard = (Dashboard)other;
            return true;
        }
    }

    public static final class Printers extends Screen {
        public static final int $stable = 0;
        /**
         * Same pattern as Dashboard: the icon is fetched while the class initializes.
         */
        public static final Printers INSTANCE = new Printers();

        private Printers() {
            // The icon comes straight from x_2.D(), with no cache check in this class, unlike the
            // other four destinations.
            super("printers", R.string.nav_printers,
                    x_2.D(), null);
        }

        public String toString() {
            return "Printers";
        }

        public int hashCode() {
            return 813060498;
        }

        public boolean equals(Object other) {
            // Type-only equality, matching the constant hashCode above.
            if (this == other) return true;
            if (!(other instanceof Printers)) return false;
            Printers printers = (Printers)other;
            return true;
        }
    }

    public static final class Queue extends Screen {
        public static final int $stable = 0;
        /**
         * Created during class initialization, which runs queueIcon before the instance is built.
         */
        public static final Queue INSTANCE = new Queue();

        private Queue() {
            super("queue", R.string.nav_queue, queueIcon(),
                    null);
        }

        // Builds the filled queue vector once and caches it.
        private static e_2 queueIcon() {
            // h_2.s holds the cache; it shares the h_2 holder with the dashboard icon but uses a
            // different field.
            e_2 icon = h_2.s;
            if (icon == null) {
                d_2 builder = new d_2("Filled.Queue", false);
                int fillType = z_2.a;
                L_2 fill = new L_2(r_2.b);
                G_2 path = new G_2(10);
                path.D(4.0F, 6.0F);
                path.B(2.0F, 6.0F);
                path.K(14.0F);
                path.v(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                path.A(14.0F);
                path.K(-2.0F);
                path.B(4.0F, 20.0F);
                path.B(4.0F, 6.0F);
                path.p();
                path.D(20.0F, 2.0F);
                path.B(8.0F, 2.0F);
                path.v(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                path.K(12.0F);
                path.v(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                path.A(12.0F);
                path.v(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                path.B(22.0F, 4.0F);
                path.v(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                path.p();
                path.D(19.0F, 11.0F);
                path.A(-4.0F);
                path.K(4.0F);
                path.A(-2.0F);
                path.K(-4.0F);
                path.B(9.0F, 11.0F);
                path.B(9.0F, 9.0F);
                path.A(4.0F);
                path.B(13.0F, 5.0F);
                path.A(2.0F);
                path.K(4.0F);
                path.A(4.0F);
                path.K(2.0F);
                path.p();
                // As in dashboardIcon, the path's list and the fill are given to the builder
                // before builder.b() produces the icon, which is then stored in h_2.s.
                d_2.a(builder, (ArrayList) path.b, fill);
                icon = builder.b();
                h_2.s = icon;
            }
            return icon;
        }

        public String toString() {
            return "Queue";
        }

        public int hashCode() {
            return -420516424;
        }

        public boolean equals(Object other) {
            // Any Queue equals any other; INSTANCE is the only one created here.
            if (this == other) return true;
            if (!(other instanceof Queue)) return false;
            Queue queue = (Queue)other;
            return true;
        }
    }

    public static final class Settings extends Screen {
        public static final int $stable = 0;
        public static final Settings INSTANCE = new Settings();

        private Settings() {
            // Settings is the last of the four bottom-bar entries; its icon is built here when the
            // class first initializes.
            super("settings", R.string.nav_settings, settingsIcon(),
                    null);
        }

        // Builds the filled settings vector once and caches it.
        private static e_2 settingsIcon() {
            // x_2.y is the cache for this icon; a null value leads to building it below.
            e_2 icon = x_2.y;
            if (icon == null) {
                d_2 builder = new d_2("Filled.Settings", false);
                int fillType = z_2.a;
                L_2 fill = new L_2(r_2.b);
                G_2 path = new G_2(10);
                path.D(19.14F, 12.94F);
                path.v(0.04F, -0.3F, 0.06F, -0.61F, 0.06F, -0.94F);
                path.v(0.0F, -0.32F, -0.02F, -0.64F, -0.07F, -0.94F);
                path.C(2.03F, -1.58F);
                path.v(0.18F, -0.14F, 0.23F, -0.41F, 0.12F, -0.61F);
                path.C(-1.92F, -3.32F);
                path.v(-0.12F, -0.22F, -0.37F, -0.29F, -0.59F, -0.22F);
                path.C(-2.39F, 0.96F);
                path.v(-0.5F, -0.38F, -1.03F, -0.7F, -1.62F, -0.94F);
                path.B(14.4F, 2.81F);
                path.v(-0.04F, -0.24F, -0.24F, -0.41F, -0.48F, -0.41F);
                path.A(-3.84F);
                path.v(-0.24F, 0.0F, -0.43F, 0.17F, -0.47F, 0.41F);
                path.B(9.25F, 5.35F);
                path.u(8.66F, 5.59F, 8.12F, 5.92F, 7.63F, 6.29F);
                path.B(5.24F, 5.33F);
                path.v(-0.22F, -0.08F, -0.47F, 0.0F, -0.59F, 0.22F);
                path.B(2.74F, 8.87F);
                path.u(2.62F, 9.08F, 2.66F, 9.34F, 2.86F, 9.48F);
                path.C(2.03F, 1.58F);
                path.u(4.84F, 11.36F, 4.8F, 11.69F, 4.8F, 12.0F);
                path.H(0.02F, 0.64F, 0.07F, 0.94F);
                path.C(-2.03F, 1.58F);
                path.v(-0.18F, 0.14F, -0.23F, 0.41F, -0.12F, 0.61F);
                path.C(1.92F, 3.32F);
                path.v(0.12F, 0.22F, 0.37F, 0.29F, 0.59F, 0.22F);
                path.C(2.39F, -0.96F);
                path.v(0.5F, 0.38F, 1.03F, 0.7F, 1.62F, 0.94F);
                path.C(0.36F, 2.54F);
                path.v(0.05F, 0.24F, 0.24F, 0.41F, 0.48F, 0.41F);
                path.A(3.84F);
                path.v(0.24F, 0.0F, 0.44F, -0.17F, 0.47F, -0.41F);
                path.C(0.36F, -2.54F);
                path.v(0.59F, -0.24F, 1.13F, -0.56F, 1.62F, -0.94F);
                path.C(2.39F, 0.96F);
                path.v(0.22F, 0.08F, 0.47F, 0.0F, 0.59F, -0.22F);
                path.C(1.92F, -3.32F);
                path.v(0.12F, -0.22F, 0.07F, -0.47F, -0.12F, -0.61F);
                path.B(19.14F, 12.94F);
                path.p();
                path.D(12.0F, 15.6F);
                path.v(-1.98F, 0.0F, -3.6F, -1.62F, -3.6F, -3.6F);
                path.H(1.62F, -3.6F, 3.6F, -3.6F);
                path.H(3.6F, 1.62F, 3.6F, 3.6F);
                path.G(13.98F, 15.6F, 12.0F, 15.6F);
                path.p();
                // Same finishing steps as the other builders: the list in path.b plus the fill go
                // to the builder, and the result is stored in x_2.y.
                d_2.a(builder, (ArrayList) path.b, fill);
                icon = builder.b();
                x_2.y = icon;
            }
            return icon;
        }

        public String toString() {
            // Class name only; the route string is "settings".
            return "Settings";
        }

        public int hashCode() {
            return -880946660;
        }

        public boolean equals(Object other) {
            // Equality by type; hashCode is a matching constant.
            if (this == other) return true;
            if (!(other instanceof Settings)) return false;
            Settings settings = (Settings)other;
            return true;
        }
    }

    /**
     * Declared like the other destinations but never added in getBottomNavItems, so it does not
     * appear in the bottom-bar list.
     */
    public static final class Debug extends Screen {
        public static final int $stable = 0;
        public static final Debug INSTANCE = new Debug();

        private Debug() {
            // Its icon is built during class initialization, which happens only when something
            // first touches Debug, since the bottom-bar list does not.
            super("debug", R.string.nav_debug, debugIcon(), null);
        }

        // Builds the filled bug-report vector once and caches it.
        private static e_2 debugIcon() {
            // x_2.h caches this icon, separate from x_2.y used by Settings even though both live
            // on x_2.
            e_2 icon = x_2.h;
            if (icon == null) {
                d_2 builder = new d_2("Filled.BugReport", false);
                int fillType = z_2.a;
                L_2 fill = new L_2(r_2.b);
                G_2 path = new G_2(10);
                path.D(20.0F, 8.0F);
                path.A(-2.81F);
                path.v(-0.45F, -0.78F, -1.07F, -1.45F, -1.82F, -1.96F);
                path.B(17.0F, 4.41F);
                path.B(15.59F, 3.0F);
                path.C(-2.17F, 2.17F);
                path.u(12.96F, 5.06F, 12.49F, 5.0F, 12.0F, 5.0F);
                path.v(-0.49F, 0.0F, -0.96F, 0.06F, -1.41F, 0.17F);
                path.B(8.41F, 3.0F);
                path.B(7.0F, 4.41F);
                path.C(1.62F, 1.63F);
                path.u(7.88F, 6.55F, 7.26F, 7.22F, 6.81F, 8.0F);
                path.B(4.0F, 8.0F);
                path.K(2.0F);
                path.A(2.09F);
                path.v(-0.05F, 0.33F, -0.09F, 0.66F, -0.09F, 1.0F);
                path.K(1.0F);
                path.B(4.0F, 12.0F);
                path.K(2.0F);
                path.A(2.0F);
                path.K(1.0F);
                path.v(0.0F, 0.34F, 0.04F, 0.67F, 0.09F, 1.0F);
                path.B(4.0F, 16.0F);
                path.K(2.0F);
                path.A(2.81F);
                path.v(1.04F, 1.79F, 2.97F, 3.0F, 5.19F, 3.0F);
                path.H(4.15F, -1.21F, 5.19F, -3.0F);
                path.B(20.0F, 18.0F);
                path.K(-2.0F);
                path.A(-2.09F);
                path.v(0.05F, -0.33F, 0.09F, -0.66F, 0.09F, -1.0F);
                path.K(-1.0F);
                path.A(2.0F);
                path.K(-2.0F);
                path.A(-2.0F);
                path.K(-1.0F);
                path.v(0.0F, -0.34F, -0.04F, -0.67F, -0.09F, -1.0F);
                path.B(20.0F, 10.0F);
                path.B(20.0F, 8.0F);
                path.p();
                path.D(14.0F, 16.0F);
                path.A(-4.0F);
                path.K(-2.0F);
                path.A(4.0F);
                path.K(2.0F);
                path.p();
                path.D(14.0F, 12.0F);
                path.A(-4.0F);
                path.K(-2.0F);
                path.A(4.0F);
                path.K(2.0F);
                path.p();
                // Path list and fill go to the builder, builder.b() yields the icon, and storing
                // it in x_2.h makes later calls return that same value.
                d_2.a(builder, (ArrayList) path.b, fill);
                icon = builder.b();
                x_2.h = icon;
            }
            return icon;
        }

        public String toString() {
            return "Debug";
        }

        public int hashCode() {
            return -433001734;
        }

        public boolean equals(Object other) {
            // Type-only equality, consistent with the fixed hash above.
            if (this == other) return true;
            if (!(other instanceof Debug)) return false;
            Debug debug = (Debug)other;
            return true;
        }
    }
}
