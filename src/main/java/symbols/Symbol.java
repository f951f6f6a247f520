package symbols;

/**
 * The glyphs that buttons, tabs and list rows draw as text. Each one is a plain Unicode character,
 * drawn in the typeface that {@link SymbolFonts#getTypeface} returns.
 */
public enum Symbol {
    Android("\u229E"),
    ArrowRight("\u2192"),
    Backward("\u25C0"),
    Cancel("\u2716"),
    CancelSmall("\u00D7"),
    Check("\u2714"),
    CheckBoxChecked("\u2611"),
    CheckBoxEmpty("\u2610"),
    Circle("\u25C9"),
    CircleEmpty("\u25CB"),
    Clock("\u231A"),
    Copy("\u2750"),
    DirDown("\u25BE"),
    DirRight("\u25B8"),
    Download("\u2913"),
    Edit("\u270E"),
    Exclamation("!"),
    Forward("\u25B6"),
    Heart("\u2665"),
    HeartEmpty("\u2661"),
    History("\u21BA"),
    Info("\u2139"),
    Lightbulb("\uD83D\uDCA1"),
    List("\u2630"),
    ListBullet("\u2022"),
    Mail("\u2709"),
    MenuBold("\u2261"),
    Microphone("\uD83C\uDFA4"),
    Play("\u25BA"),
    Plus("+"),
    Puzzle("\u2756"),
    QuestionMark("?"),
    Refresh("\u21BB"),
    Remove("\u2212"),
    Save("\u2193"),
    Search("\u2315"),
    Settings("\u2699"),
    Share("\u21AA"),
    Star("\u2605"),
    Stop("\u25A0"),
    StretchIn("\u25B2"),
    StretchOut("\u25BC"),
    Switch("\u21C4"),
    ThreePointsHori("\u22EF"),
    ThreePointsVert("\u22EE"),
    Translate("\u21C6"),
    TrashBold("\u232B"),
    VolumeUp("\uD83D\uDD0A");

    /** The glyph, set as the text of a view in the symbol typeface. */
    public final String text;

    Symbol(String text) {
        this.text = text;
    }
}
