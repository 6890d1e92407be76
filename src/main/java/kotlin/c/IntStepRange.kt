/*
 * Holds an integer progression with a start, a normalized end and a non-zero step, and iterates
 * through kotlin.c.b. The predicate e drives equals and hashCode.
 */
package kotlin.c

public open class a_2(start: Int, end: Int, step: Int) : Iterable<Int> {
    override public fun iterator(): Iterator<Int> = d()

    private val b: Int
    private val c: Int
    private val d: Int

    init {
        // A zero step is rejected before any field is assigned.
        if (step == 0) throw IllegalArgumentException("Step must be non-zero")
        this.b = start
        this.c = kotlin.b.a_2.a(start, end, step)
        this.d = step
    }

    public fun a(): Int = b
    public fun b(): Int = c
    public fun c(): Int = d

    public open fun e(): Boolean = if (d > 0) b > c else b < c
    public open fun d(): kotlin.a.m = kotlin.c.b(b, c, d)

    /**
     * Any two progressions for which e is true compare equal, whatever their bounds.
     */
    public override fun equals(other: Any?): Boolean = other is a_2 && (e() && other.e() || b == other.b && c == other.c && d == other.d)
    public override fun hashCode(): Int = if (e()) -1 else (31 * (31 * b + c) + d)
    /**
     * Negative steps print their absolute value, so start 10, end 4 and step -2 print "10 downTo 4
     * step 2".
     */
    public override fun toString(): String = if (d > 0) "$b..$c step $d" else "$b downTo $c step ${-d}"

    companion object a_3 {
        public fun a(start: Int, end: Int, step: Int): a_2 = a_2(start, end, step)
    }
}
