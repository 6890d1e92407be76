/*
 * Maps a wrapped sequence lazily: each traversal opens a new source iterator, applies the
 * transformer to every element it yields, and delegates hasNext.
 */
package kotlin.e

class e<T, R>
constructor(sequence: a_2<T>, transformer: kotlin.jvm.a.b<T, R>) : a_2<R> {
    private val a: a_2<T> = sequence
    private val b: kotlin.jvm.a.b<T, R> = transformer

    override fun a(): Iterator<R> = object : Iterator<R> {
        val iterator = a.a()
        override fun next(): R {
            return b.a(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

    }
}
