/*
 * Holds static helpers that share no state. Small integer lookups map codes starting at 1 to
 * offsets, indexes, names or limits; the numeric ones throw NullPointerException through throw
 * null on any unlisted code, while the name lookups fall back to the text "null". Composer helpers
 * run a fixed sequence of group calls on a GroupComposer, and the intrinsic measure helpers wrap a
 * child with a bound and a dimension, build a constraint with NullChecks.combine and return one
 * side of the measured size. findModifierLocal walks ancestor nodes for a scoped value, and
 * isValidData sends a byte array to one of the per-type validators, which log the first bad byte.
 */
package app.printer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import androidx.compose.ui.Modifier;
import barcode.FileLogger;
import checks.NullChecks;
import collection.GrowableArray;
import format.LongFormat;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import lambdas.ContentLambda;
import layout.ChildMeasurePolicy;
import layout.IntrinsicBound;
import layout.IntrinsicChild;
import layout.IntrinsicContext;
import layout.IntrinsicDimension;
import layout.IntrinsicEntry;
import layout.IntrinsicScope;
import layout.IntrinsicWrapper;
import layout.MeasuringModifier;
import modifier.AbstractCache;
import node.ChainOfNodes;
import node.DelegateHolder;
import node.MeasureAdapter;
import node.MeasuringNode;
import node.NodeBound;
import node.NodeDimension;
import node.NodeLookup;
import node.UpdateBlock;
import remember.RememberedObject;
import runtime.ContentScope;
import runtime.GroupComposer;
import scope.KeyHandle;
import scope.ScopedModifier;

/**
 * Abstract with only static members, so it is used through the class name and never instantiated.
 */
public abstract class BarcodeUtil {
    /**
     * Works out to i - 2 for codes 1 to 3, giving -1, 0 or 1; throw null raises
     * NullPointerException for any other code, including 0.
     */
    public static int mapSignOffset(int i) {
        if (i == 1) {
            return -1;
        }
        if (i == 2) {
            return 0;
        }
        if (i == 3) {
            return 1;
        }
        throw null;
    }

    /**
     * Works out to i + 1 for codes 1 to 5, for example 3 gives 4; any other code throws
     * NullPointerException.
     */
    public static int shiftIndex(int i) {
        if (i == 1) {
            return 2;
        }
        if (i == 2) {
            return 3;
        }
        if (i == 3) {
            return 4;
        }
        if (i == 4) {
            return 5;
        }
        if (i == 5) {
            return 6;
        }
        throw null;
    }

    /**
     * Works out to i - 2 for codes 1 to 4, so 1 gives -1 and 4 gives 2; other codes throw
     * NullPointerException.
     */
    public static int mapIndexOffset(int i) {
        if (i == 1) {
            return -1;
        }
        if (i == 2) {
            return 0;
        }
        if (i == 3) {
            return 1;
        }
        if (i == 4) {
            return 2;
        }
        throw null;
    }

    /**
     * Uses the raw IEEE bit pattern, so 0.0f and -0.0f hash differently; for f = 0.0f, i = 3 and
     * i2 = 31 the result is (0 + 3) * 31 = 93, and int overflow wraps silently.
     */
    public static int hashFloat(float f, int i, int i2) {
        return (Float.floatToIntBits(f) + i) * i2;
    }

    /**
     * Stores b under key b2 in the caller's map and then returns b3 boxed, which has no link to
     * what was stored.
     */
    public static Byte putByteEntry(byte b, HashMap hashMap, Byte b2, byte b3) {
        hashMap.put(b2, Byte.valueOf(b));
        return Byte.valueOf(b3);
    }

    /**
     * Same as putByteEntry but with a String key; an existing entry for str is replaced.
     */
    public static Byte putByteByKey(byte b, HashMap hashMap, String str, byte b2) {
        hashMap.put(str, Byte.valueOf(b));
        return Byte.valueOf(b2);
    }

    /**
     * The read happens after the new group i has started, so the value comes from inside that
     * group rather than the one just ended.
     */
    public static Object applyFlagsAndGet(GroupComposer composer, boolean z, int i) {
        composer.endGroup(z);
        composer.startGroup(i);
        return composer.nextValue();
    }

    /**
     * For example ("row", 4, "x") gives "row4x".
     */
    public static String concatWithInt(String str, int i, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    /**
     * Appends to the caller's builder, so the returned text holds everything already in it; sb
     * holding "w=" with 1.5f and 'x' gives "w=1.5x".
     */
    public static String appendFloatAndChar(StringBuilder sb, float f, char c) {
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Creates a new object on each call, hands it to updateValue and returns that same instance.
     */
    public static RememberedObject newConfigured(GroupComposer composer) {
        RememberedObject value = new RememberedObject();
        composer.updateValue(value);
        return value;
    }

    public static void configureValue(int i, GroupComposer composer, int i2, UpdateBlock block) {
        composer.updateValue(i);
        composer.apply(i2, block);
    }

    /**
     * The callback runs with i boxed before either group closes, and the groups close in argument
     * order, z first and then z2.
     */
    public static void invokeWithFlags(int i, Function2<GroupComposer, Integer, Unit> mergePolicy, GroupComposer composer, boolean z, boolean z2) {
        mergePolicy.invoke(composer, i);
        composer.endGroup(z);
        composer.endGroup(z2);
    }

    /**
     * Content runs first with i boxed as its last argument, then group i2 starts, so that group
     * holds nothing the content produced.
     */
    public static void invokeWithIndex(int i, ContentLambda content, ContentScope contentScope, GroupComposer composer, int i2) {
        content.invoke(contentScope, composer, Integer.valueOf(i));
        composer.startGroup(i2);
    }

    /**
     * The cast to Object selects StringBuilder.append(Object), which goes through String.valueOf,
     * so a null description is written as "null".
     */
    public static void appendFormattedLong(long j, StringBuilder sb, String str) {
        sb.append((Object) LongFormat.describe(j));
        sb.append(str);
    }

    /**
     * Closes four groups in argument order, z first.
     */
    public static void setFourFlags(GroupComposer composer, boolean z, boolean z2, boolean z3, boolean z4) {
        composer.endGroup(z);
        composer.endGroup(z2);
        composer.endGroup(z3);
        composer.endGroup(z4);
    }

    /**
     * Throws ClassCastException for every call without reading the element.
     */
    public static void failCast(Modifier.Element element) {
        throw new ClassCastException();
    }

    /**
     * Codes 1 to 7 give the HRI position names; any other code returns the text "null", not a null
     * reference, so this never throws.
     */
    public static String hriPositionName(int i) {
        switch (i) {
            case 1: return "HRI_BARCODE_NONE";
            case 2: return "HRI_BARCODE_TOP_FONT_A";
            case 3: return "HRI_BARCODE_BOTTOM_FONT_A";
            case 4: return "HRI_BARCODE_FONT_A";
            case 5: return "HRI_BARCODE_TOP_FONT_B";
            case 6: return "HRI_BARCODE_BOTTOM_FONT_B";
            case 7: return "HRI_BARCODE_FONT_B";
            default: return "null";
        }
    }

    /**
     * Codes 1 to 5 name module widths 2 to 6, so the name is one step above the code; other codes
     * return the text "null".
     */
    public static String moduleWidthName(int i) {
        switch (i) {
            case 1: return "MODULE_WIDTH_BARCODE_2";
            case 2: return "MODULE_WIDTH_BARCODE_3";
            case 3: return "MODULE_WIDTH_BARCODE_4";
            case 4: return "MODULE_WIDTH_BARCODE_5";
            case 5: return "MODULE_WIDTH_BARCODE_6";
            default: return "null";
        }
    }

    /**
     * Only codes 1 to 3 have names; anything else returns the text "null".
     */
    public static String nwRatioName(int i) {
        if (i == 1) {
            return "NWRATIO_BARCODE_1TO2";
        }
        if (i == 2) {
            return "NWRATIO_BARCODE_1TO2_5";
        }
        if (i == 3) {
            return "NWRATIO_BARCODE_1TO3";
        }
        return "null";
    }

    /**
     * Unlike the numeric lookups, an unknown state returns the text "null" rather than throwing.
     */
    public static String connectionStateName(int i) {
        if (i == 1) {
            return "ESTABLISHED";
        }
        if (i == 2) {
            return "TIMEOUT";
        }
        if (i == 3) {
            return "LOST";
        }
        return "null";
    }

    /**
     * Codes 1 to 5 name the layout phases; anything else returns the text "null".
     */
    public static String layoutPhaseName(int i) {
        switch (i) {
            case 1: return "Measuring";
            case 2: return "LookaheadMeasuring";
            case 3: return "LayingOut";
            case 4: return "LookaheadLayingOut";
            case 5: return "Idle";
            default: return "null";
        }
    }

    /**
     * Every height helper builds its constraint with combine(i, 0, 13) and every width helper with
     * combine(0, i, 7); keep that pairing when adding a variant. This one wraps the child as a Max
     * Height intrinsic with flag 0 and returns the measured height.
     */
    public static int measureMaxHeight(MeasuringModifier modifier, IntrinsicScope scope, IntrinsicChild child, int i) {
        IntrinsicWrapper wrapper = new IntrinsicWrapper(child, IntrinsicBound.Max, IntrinsicDimension.Height, 0);
        long b = NullChecks.combine(i, 0, 13);
        return modifier.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), wrapper, b).getHeight();
    }

    /**
     * Builds a fresh list the size of the input so the caller's list is never changed; an empty
     * list is measured as an empty list.
     */
    public static int measureMaxHeightList(ChildMeasurePolicy policy, IntrinsicScope scope, List list, int i) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            IntrinsicChild child = (IntrinsicChild) list.get(i2);
            // In the list helpers the first IntrinsicEntry code is 1 for Min and 2 for Max and the
            // second is 1 for Width and 2 for Height, so Max Height uses (2, 2), Max Width (2, 1),
            // Min Height (1, 2) and Min Width (1, 1).
            arrayList.add(new IntrinsicEntry(child, 2, 2));
        }
        long b = NullChecks.combine(i, 0, 13);
        return policy.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), arrayList, b).getHeight();
    }

    /**
     * The Alt helpers take the NodeBound and NodeDimension values and pass flag 1, where the
     * modifier helpers pass 0.
     */
    public static int measureMaxHeightAlt(MeasuringNode measuringNode, IntrinsicScope scope, IntrinsicChild child, int i) {
        IntrinsicWrapper wrapper = new IntrinsicWrapper(child, NodeBound.Max, NodeDimension.Height, 1);
        long b = NullChecks.combine(i, 0, 13);
        return measuringNode.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), wrapper, b).getHeight();
    }

    /**
     * Uses the width pairing combine(0, i, 7) and returns the measured width.
     */
    public static int measureMaxWidth(MeasuringModifier modifier, IntrinsicScope scope, IntrinsicChild child, int i) {
        IntrinsicWrapper wrapper = new IntrinsicWrapper(child, IntrinsicBound.Max, IntrinsicDimension.Width, 0);
        long b = NullChecks.combine(0, i, 7);
        return modifier.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), wrapper, b).getWidth();
    }

    public static int measureMaxWidthList(ChildMeasurePolicy policy, IntrinsicScope scope, List list, int i) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            IntrinsicChild child = (IntrinsicChild) list.get(i2);
            arrayList.add(new IntrinsicEntry(child, 2, 1));
        }
        long b = NullChecks.combine(0, i, 7);
        return policy.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), arrayList, b).getWidth();
    }

    public static int measureMaxWidthAlt(MeasuringNode measuringNode, IntrinsicScope scope, IntrinsicChild child, int i) {
        IntrinsicWrapper wrapper = new IntrinsicWrapper(child, NodeBound.Max, NodeDimension.Width, 1);
        long b = NullChecks.combine(0, i, 7);
        return measuringNode.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), wrapper, b).getWidth();
    }

    public static int measureMinHeight(MeasuringModifier modifier, IntrinsicScope scope, IntrinsicChild child, int i) {
        IntrinsicWrapper wrapper = new IntrinsicWrapper(child, IntrinsicBound.Min, IntrinsicDimension.Height, 0);
        long b = NullChecks.combine(i, 0, 13);
        return modifier.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), wrapper, b).getHeight();
    }

    public static int measureMinHeightList(ChildMeasurePolicy policy, IntrinsicScope scope, List list, int i) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            IntrinsicChild child = (IntrinsicChild) list.get(i2);
            arrayList.add(new IntrinsicEntry(child, 1, 2));
        }
        long b = NullChecks.combine(i, 0, 13);
        return policy.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), arrayList, b).getHeight();
    }

    public static int measureMinHeightAlt(MeasuringNode measuringNode, IntrinsicScope scope, IntrinsicChild child, int i) {
        IntrinsicWrapper wrapper = new IntrinsicWrapper(child, NodeBound.Min, NodeDimension.Height, 1);
        long b = NullChecks.combine(i, 0, 13);
        return measuringNode.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), wrapper, b).getHeight();
    }

    public static int measureMinWidth(MeasuringModifier modifier, IntrinsicScope scope, IntrinsicChild child, int i) {
        IntrinsicWrapper wrapper = new IntrinsicWrapper(child, IntrinsicBound.Min, IntrinsicDimension.Width, 0);
        long b = NullChecks.combine(0, i, 7);
        return modifier.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), wrapper, b).getWidth();
    }

    public static int measureMinWidthList(ChildMeasurePolicy policy, IntrinsicScope scope, List list, int i) {
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            IntrinsicChild child = (IntrinsicChild) list.get(i2);
            arrayList.add(new IntrinsicEntry(child, 1, 1));
        }
        long b = NullChecks.combine(0, i, 7);
        return policy.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), arrayList, b).getWidth();
    }

    /**
     * Unlike the other Alt helpers, this one measures through a MeasureAdapter built from the node
     * with code 3 rather than calling the node directly.
     */
    public static int measureMinWidthAlt(MeasuringNode measuringNode, IntrinsicScope scope, IntrinsicChild child, int i) {
        MeasureAdapter adapter = new MeasureAdapter(measuringNode, 3);
        IntrinsicWrapper wrapper = new IntrinsicWrapper(child, NodeBound.Min, NodeDimension.Width, 1);
        long b = NullChecks.combine(0, i, 7);
        return adapter.measure(new IntrinsicContext(scope, scope.getLayoutDirection()), wrapper, b).getWidth();
    }

    /**
     * Searches upward from the modifier's node for the nearest ScopedModifier whose scope matches
     * the key and returns what that scope resolves; the search starts at the node's parent, so the
     * node itself is never checked. If nothing matches, the key owner's default is returned. The
     * node must be attached, otherwise IllegalArgumentException is thrown.
     */
    public static Object findModifierLocal(ScopedModifier scopedModifier, KeyHandle keyHandle) {
        AbstractCache cache = ((AbstractCache) scopedModifier).node;
        boolean z = cache.attached;
        if (!z) {
            throw new IllegalArgumentException("ModifierLocal accessed from an unattached node".toString());
        }
        if (!z) {
            throw new IllegalStateException("visitAncestors called on an unattached node".toString());
        }
        AbstractCache ancestor = cache.parent;
        androidx.compose.ui.node.a_2 layoutNode = NodeLookup.requireLayoutNode(scopedModifier);
        while (layoutNode != null) {
            // A layout node is searched only when its chain head's childKindSet has bit 32, which
            // lets whole chains without such nodes be skipped; inside it, only nodes whose kindSet
            // has bit 32 are examined.
            if ((layoutNode.E.head.childKindSet & 32) != 0) {
                while (ancestor != null) {
                    if ((ancestor.kindSet & 32) != 0) {
                        AbstractCache current = ancestor;
                        GrowableArray stack = null;
                        // Walks one ancestor and its delegates depth first: current is the node
                        // being examined, and stack holds branches still to visit once more than
                        // one delegate qualifies.
                        while (current != null) {
                            if (current instanceof ScopedModifier) {
                                ScopedModifier found = (ScopedModifier) current;
                                if (found.getScope().matches(keyHandle)) {
                                    return found.getScope().resolve(keyHandle);
                                }
                            } else if ((current.kindSet & 32) != 0 && (current instanceof DelegateHolder)) {
                                AbstractCache delegate = ((DelegateHolder) current).delegate;
                                int i = 0;
                                while (delegate != null) {
                                    if ((delegate.kindSet & 32) != 0) {
                                        i++;
                                        if (i == 1) {
                                            current = delegate;
                                        } else {
                                            if (stack == null) {
                                                stack = new GrowableArray(new AbstractCache[16]);
                                            }
                                            if (current != null) {
                                                stack.add(current);
                                                current = null;
                                            }
                                            stack.add(delegate);
                                        }
                                    }
                                    delegate = delegate.child;
                                }
                                // A single matching delegate is visited next without using the stack
                                if (i == 1) {
                                    continue;
                                }
                            }
                            // Reached when the current node did not match and had no single
                            // delegate to follow, so the next pending branch is taken from the
                            // stack.
                            current = NodeLookup.pop(stack);
                        }
                    }
                    ancestor = ancestor.parent;
                }
            }
            // Moves to the parent layout node and restarts from the tail of its chain; the outer
            // loop ends once there is no parent.
            layoutNode = layoutNode.q();
            ChainOfNodes chain;
            ancestor = (layoutNode == null || (chain = layoutNode.E) == null) ? null : chain.tail;
        }
        // No matching scope was found anywhere above the node, so the key's own default supplier
        // is used.
        return keyHandle.owner.invoke();
    }

    /**
     * Accepts only bytes '0' to '9'; the first other byte is logged in hex and ends the check with
     * false, and an empty array passes.
     */
    public static final boolean isValidNumeric(int i, byte[] bytes) {
        for (byte b : bytes) {
            if (b < '0' || b > '9') {
                FileLogger.error(BarcodeType2.TAG, "", String.format("invalid char: %02x", Byte.valueOf(b)));
                return false;
            }
        }
        return true;
    }

    /**
     * The allowed set holds seven listed punctuation bytes, the ten digits and uppercase A to Z,
     * 43 bytes in all; lowercase letters fail. The set is rebuilt on every call.
     */
    public static final boolean isValidAlphanumeric(int i, byte[] bytes) {
        HashSet hashSet = new HashSet();
        for (byte b : new byte[]{32, 36, 37, 43, 45, 46, 47}) {
            hashSet.add(Byte.valueOf(b));
        }
        for (int i2 = 0; i2 < 10; i2++) {
            hashSet.add(Byte.valueOf((byte) (i2 + 48)));
        }
        for (char c = 'A'; c <= 'Z'; c = (char) (c + 1)) {
            hashSet.add(Byte.valueOf((byte) c));
        }
        for (byte b2 : bytes) {
            if (!hashSet.contains(Byte.valueOf(b2))) {
                FileLogger.error(BarcodeType2.TAG, "", String.format("invalid char: %02x", Byte.valueOf(b2)));
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts any byte from 0 to 127, control bytes included; an empty array passes.
     */
    public static final boolean isAsciiOnly(int i, byte[] bytes) {
        for (byte b : bytes) {
            // Bytes are signed, so values above 127 show up as negative
            if (b < 0) {
                // %02x on a Byte prints its unsigned byte value, so the byte -61 is logged as c3.
                FileLogger.error(BarcodeType2.TAG, "", String.format("invalid char: %02x", Byte.valueOf(b)));
                return false;
            }
        }
        return true;
    }

    /**
     * Needs at least two bytes: an empty array throws ArrayIndexOutOfBoundsException at the first
     * read, and a one-byte array throws at the end-character read, because i2 stays 1. The first
     * and last bytes must be 65 to 68 ('A' to 'D') and every byte between them must be in the
     * 16-byte set; for "A12B" the loop checks '1' and '2', stops with i2 = 3 and accepts 'B'.
     */
    public static final boolean isValidCodabar(int i, byte[] bytes) {
        byte b2 = bytes[0];
        if (b2 != 65 && b2 != 66 && b2 != 67 && b2 != 68) {
            FileLogger.error(BarcodeType2.TAG, "", String.format("invalid start char: %02x", new Object[]{Byte.valueOf(b2)}));
            return false;
        }
        HashSet hashSet = new HashSet();
        for (byte b3 : new byte[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 46, 47, 58, 36, 45}) {
            hashSet.add(Byte.valueOf(b3));
        }
        int i2 = 1;
        while (i2 < bytes.length - 1) {
            if (!hashSet.contains(Byte.valueOf(bytes[i2]))) {
                FileLogger.error(BarcodeType2.TAG, "", String.format("invalid data: %02x", new Object[]{Byte.valueOf(bytes[i2])}));
                return false;
            }
            i2++;
        }
        byte b4 = bytes[i2];
        if (b4 != 65 && b4 != 66 && b4 != 67 && b4 != 68) {
            FileLogger.error(BarcodeType2.TAG, "", String.format("invalid end char: %02x", new Object[]{Byte.valueOf(b4)}));
            return false;
        }
        return true;
    }

    /**
     * The allowed set is built from byte ranges 32 to 34, 37 to 63, 65 to 90, the single byte 95
     * and 97 to 123, 84 bytes in all; any other byte is logged and fails the check.
     */
    public static final boolean isValidCode93(int i, byte[] bytes) {
        HashSet hashSet = new HashSet();
        for (int i2 = 0; i2 < 3; i2++) {
            hashSet.add(Byte.valueOf((byte) (i2 + 32)));
        }
        for (int i3 = 0; i3 < 27; i3++) {
            hashSet.add(Byte.valueOf((byte) (i3 + 37)));
        }
        for (int i4 = 0; i4 < 26; i4++) {
            hashSet.add(Byte.valueOf((byte) (i4 + 65)));
        }
        hashSet.add((byte) 95);
        for (int i5 = 0; i5 < 27; i5++) {
            hashSet.add(Byte.valueOf((byte) (i5 + 97)));
        }
        for (byte b : bytes) {
            if (!hashSet.contains(Byte.valueOf(b))) {
                FileLogger.error(BarcodeType2.TAG, "", String.format("invalid char: %02x", Byte.valueOf(b)));
                return false;
            }
        }
        return true;
    }

    /**
     * Codes 1, 2, 3 and 5 each pick a validator and code 4 accepts any data; every other code, 0
     * and 6 included, goes to the Code 93 check rather than failing.
     */
    public static boolean isValidData(int i, byte[] bytes) {
        if (i == 1) {
            return isValidNumeric(i, bytes);
        }
        if (i == 2) {
            return isValidAlphanumeric(i, bytes);
        }
        if (i == 3) {
            return isAsciiOnly(i, bytes);
        }
        return i == 4 ? true : i == 5 ? isValidCodabar(i, bytes) : isValidCode93(i, bytes);
    }

    /**
     * Codes 4, 5 and 6 share the same capacity; codes outside 1 to 7 throw NullPointerException.
     */
    public static int getDataCapacity(int i) {
        switch (i) {
            case 1: return 7089;
            case 2: return 3116;
            case 3: return 141;
            case 4:
            case 5:
            case 6: return 138;
            case 7: return 499;
            default: throw null;
        }
    }

    /**
     * Only codes 3 and 4 give more than one column; the other codes from 1 to 7 give 1, and
     * anything else throws.
     */
    public static int getColumnCount(int i) {
        switch (i) {
            case 1:
            case 2: return 1;
            case 3: return 16;
            case 4: return 13;
            case 5:
            case 6:
            case 7: return 1;
            default: throw null;
        }
    }

    /**
     * Codes 1 to 13 map to i - 1, but 14 jumps to 17 rather than 13, so the results are not a
     * contiguous range.
     */
    public static int getIndexForId(int i) {
        switch (i) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            case 5: return 4;
            case 6: return 5;
            case 7: return 6;
            case 8: return 7;
            case 9: return 8;
            case 10: return 9;
            case 11: return 10;
            case 12: return 11;
            case 13: return 12;
            case 14: return 17;
            default: throw null;
        }
    }

    /**
     * Together with getGroupIndex this splits codes into two groups: 1 to 4 give positions 0 to 3
     * in group 0, and 5 to 7 give positions 1 to 3 in group 1; for example 6 gives group 1,
     * position 2.
     */
    public static int getSubIndex(int i) {
        if (i == 1) {
            return 0;
        }
        if (i == 2) {
            return 1;
        }
        if (i == 3) {
            return 2;
        }
        if (i == 4) {
            return 3;
        }
        if (i == 5) {
            return 1;
        }
        if (i == 6) {
            return 2;
        }
        if (i == 7) {
            return 3;
        }
        throw null;
    }

    /**
     * Codes 1 to 4 are group 0 and 5 to 7 are group 1; anything else throws NullPointerException.
     */
    public static int getGroupIndex(int i) {
        if (i == 1 || i == 2 || i == 3 || i == 4) {
            return 0;
        }
        if (i == 5 || i == 6 || i == 7) {
            return 1;
        }
        throw null;
    }

    /**
     * Code 1 gives -1 and codes 2 to 9 give i - 1, so no code maps to 0.
     */
    public static int getOffsetForCode(int i) {
        if (i == 1) {
            return -1;
        }
        if (i == 2) {
            return 1;
        }
        if (i == 3) {
            return 2;
        }
        if (i == 4) {
            return 3;
        }
        if (i == 5) {
            return 4;
        }
        if (i == 6) {
            return 5;
        }
        if (i == 7) {
            return 6;
        }
        if (i == 8) {
            return 7;
        }
        if (i == 9) {
            return 8;
        }
        throw null;
    }

    /**
     * Limits are powers of two in bytes: code 1 is 1048576 (1 MiB), then 5, 10 and 50 MiB; any
     * other code throws NullPointerException.
     */
    public static long getMaxSizeBytes(int i) {
        if (i == 1) {
            return 1048576L;
        }
        if (i == 2) {
            return 5242880L;
        }
        if (i == 3) {
            return 10485760L;
        }
        if (i == 4) {
            return 52428800L;
        }
        throw null;
    }
}
