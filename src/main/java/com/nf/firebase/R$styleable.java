/*
 * Publishes fixed int arrays as public static final fields; the class has no logic and never
 * builds or changes them after static initialization. Each non-empty array lists its values in
 * strictly ascending order, and where an array mixes both bands, the values near 16.8 million come
 * before those near 2.13 billion. Every literal stays below Integer.MAX_VALUE (2147483647), so
 * even the largest, 2130969203, needs no long suffix. Because final fixes only the array
 * reference, a write to an element through any field is seen by every later reader of that field.
 */
package com.nf.firebase;

public final class R$styleable {

    /**
     * Holds 29 entries, so valid indexes run from 0 to 28 and reading compoundAttrs[29] throws
     * ArrayIndexOutOfBoundsException. Inserting a value mid-array shifts the index of each later
     * entry, so any code reading by a fixed position would then get a different value.
     */
    public static final int[] compoundAttrs = {
            2130968679, 2130968680, 2130968681, 2130968758, 2130968759, 2130968760,
            2130968761, 2130968762, 2130968763, 2130968776, 2130968789, 2130968790,
            2130968814, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862,
            2130968875, 2130968878, 2130968961, 2130969005, 2130969036, 2130969040,
            2130969041, 2130969100, 2130969103, 2130969149, 2130969158};

    /**
     * A one-element array, so only index 0 is valid.
     */
    public static final int[] entryAttr = {16842931};

    public static final int[] checkableAttr = {16843071};

    /**
     * Length is zero: any index read throws ArrayIndexOutOfBoundsException, and a for-each loop
     * over it runs no iterations.
     */
    public static final int[] emptyAttrs = {};

    /**
     * Five of its six values also appear in compoundAttrs; only 2130968733, at index 2, does not.
     */
    public static final int[] cardAttrs = {
            2130968679, 2130968680, 2130968733, 2130968858, 2130969103, 2130969158};

    public static final int[] chipAttrs = {2130968816, 2130968876};

    public static final int[] drawerAttrs = {
            16842994, 2130968700, 2130968701, 2130968950, 2130968951, 2130969002,
            2130969080, 2130969081};

    /**
     * Same six values in the same order as switchAttrs, but a separate array: frameAttrs ==
     * switchAttrs is false while Arrays.equals returns true, and writing to one leaves the other
     * unchanged.
     */
    public static final int[] frameAttrs = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] gridAttrs = {16842960, 16843161};

    public static final int[] highlightAttrs = {
            16843161, 16843849, 16843850, 16843851};

    /**
     * Another zero-length array, distinct from emptyAttrs, so a reference comparison between the
     * two is false even though both are empty.
     */
    public static final int[] iconAttrs = {};

    public static final int[] insetAttrs = {16843033, 2130969094, 2130969147, 2130969148};

    public static final int[] labelAttrs = {16843074, 2130969144, 2130969145, 2130969146};

    public static final int[] listAttrs = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    public static final int[] menuAttrs = {
            16842804, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677,
            2130968798, 2130968799, 2130968800, 2130968801, 2130968803, 2130968804,
            2130968805, 2130968806, 2130968815, 2130968822, 2130968843, 2130968852,
            2130968881, 2130968945, 2130969113, 2130969130};

    /**
     * The longest array here, at 127 entries with indexes 0 to 126; its first two values are the
     * only ones below 2130968578.
     */
    public static final int[] navAttrs = {
            16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587,
            2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594,
            2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968609, 2130968610, 2130968613, 2130968656,
            2130968657, 2130968658, 2130968659, 2130968672, 2130968691, 2130968693,
            2130968694, 2130968695, 2130968696, 2130968697, 2130968703, 2130968704,
            2130968721, 2130968722, 2130968737, 2130968738, 2130968739, 2130968740,
            2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968747,
            2130968765, 2130968786, 2130968787, 2130968788, 2130968791, 2130968793,
            2130968808, 2130968809, 2130968811, 2130968812, 2130968813, 2130968860,
            2130968870, 2130968946, 2130968947, 2130968948, 2130968949, 2130968952,
            2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958,
            2130968959, 2130968960, 2130969022, 2130969023, 2130969024, 2130969035,
            2130969037, 2130969048, 2130969049, 2130969050, 2130969051, 2130969070,
            2130969071, 2130969072, 2130969073, 2130969085, 2130969086, 2130969107,
            2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119,
            2130969120, 2130969121, 2130969127, 2130969128, 2130969159, 2130969160,
            2130969161, 2130969162, 2130969180, 2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
            2130969203};

    public static final int[] overlayAttr = {2130968660};

    public static final int[] paddingAttrs = {2130969047, 2130969075};

    public static final int[] panelAttrs = {
            16843016, 2130968718, 2130968719, 2130968720};

    public static final int[] rangeAttrs = {
            16843173, 16843551, 16844359, 2130968661, 2130968880};

    public static final int[] ratingAttrs = {
            16843015, 2130968698, 2130968705, 2130968706};

    public static final int[] sheetAttrs = {
            2130968668, 2130968669, 2130968684, 2130968736, 2130968802, 2130968855,
            2130969084, 2130969140};

    public static final int[] sliderAttrs = {
            2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849,
            2130968850};

    /**
     * Five smaller values at indexes 0 to 4 precede five larger ones at indexes 5 to 9.
     */
    public static final int[] tabAttrs = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130968842, 2130968851,
            2130968852, 2130968853, 2130969178};

    public static final int[] textAttrs = {16842755, 16842960, 16842961};

    public static final int[] toolbarAttrs = {16842755, 16842961};

    public static final int[] trackAttrs = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] transitionAttrs = {16843173, 16844052};

    public static final int[] viewAttrs = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968790, 2130968792,
            2130968974, 2130969077};

    public static final int[] windowAttrs = {16842931, 16842996, 16842997, 16843137};

    public static final int[] extraAttrs = {16843436, 16843437};

    public static final int[] bannerAttrs = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    /**
     * Twenty-three entries: thirteen values in the 16.8 million band at indexes 0 to 12, then ten
     * larger ones at 13 to 22.
     */
    public static final int[] badgeAttrs = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591,
            2130968611, 2130968612, 2130968662, 2130968757, 2130968863, 2130968864,
            2130969008, 2130969076, 2130969163};

    public static final int[] calendarAttrs = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130969039, 2130969098};

    public static final int[] dialogAttrs = {16843126, 16843465, 2130969016};

    public static final int[] fabAttrs = {2130969097};

    public static final int[] progressAttrs = {2130969018, 2130969021};

    public static final int[] surfaceAttrs = {
            16842970, 16843039, 16843296, 16843364, 2130968732, 2130968748, 2130968781,
            2130968856, 2130968865, 2130968882, 2130969045, 2130969046, 2130969068,
            2130969069, 2130969099, 2130969104, 2130969186};

    public static final int[] timePickerAttrs = {
            16842930, 16843126, 16843131, 16843362, 2130969036};

    public static final int[] switchAttrs = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] spinnerAttrs = {16843161};

    public static final int[] selectorAttrs = {
            16843044, 16843045, 16843074, 2130969079, 2130969088, 2130969105,
            2130969106, 2130969108, 2130969141, 2130969142, 2130969143, 2130969167,
            2130969168, 2130969169};

    /**
     * Twelve smaller values at indexes 0 to 11 come before four larger ones at 12 to 15.
     */
    public static final int[] scrollAttrs = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130968843, 2130968852,
            2130969113, 2130969130};

    /**
     * Thirty entries, of which the last nine run consecutively from 2130969149 at index 21 to
     * 2130969157 at index 29.
     */
    public static final int[] gestureAttrs = {
            16842927, 16843072, 2130968699, 2130968734, 2130968735, 2130968758,
            2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968961,
            2130968962, 2130968964, 2130968975, 2130969003, 2130969004, 2130969036,
            2130969100, 2130969101, 2130969102, 2130969149, 2130969150, 2130969151,
            2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157};

    public static final int[] snackbarAttrs = {
            16842752, 16842970, 2130969019, 2130969020, 2130969139};

    public static final int[] stepperAttrs = {16842964, 2130968682, 2130968683};

    public static final int[] tooltipAttrs = {16842960, 16842994, 16842995};

    /**
     * Private and empty, so code outside the class cannot call new R$styleable(); access goes
     * through the static fields alone.
     */
    private R$styleable() {
    }
}
