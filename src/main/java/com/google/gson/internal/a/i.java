/*
 * Builds a JSON adapter for a class by reflecting over the fields declared on it and on each
 * superclass below Object. For every included field, the factory method resolves the field's
 * generic type and takes its JSON names from annotation c, or from b when c is absent. It wraps
 * each name in a binding of type b and stores all bindings in one insertion-ordered map. a_2 walks
 * that map when writing and looks names up in it when reading. Whether a field is included in each
 * direction is decided by the excluder c.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class i
  implements p
{
  private final com.google.gson.internal.b a;
  private final com.google.gson.internal.c c;
  private final d d;
  private final com.google.gson.c b;
  
  public i(com.google.gson.internal.b constructorConstructor1, com.google.gson.c fieldNamingPolicy1, com.google.gson.internal.c excluder1, d jsonAdapterFactory1)
  {
	a = constructorConstructor1;
    b = fieldNamingPolicy1;
    c = excluder1;
    d = jsonAdapterFactory1;
  }
  
  /**
   * Creates the binding for one field under one JSON name, with the per-name flags worked out by
   * the caller. When annotation b is present and d returns an adapter, that adapter is used;
   * otherwise context.a(fieldType) supplies one. jsonAdapterPresent records which of the two paths
   * was taken.
   */
  private b a(final com.google.gson.d context, final Field field, final String name, final com.google.gson.b.a_2<?> fieldType, boolean serialize, boolean deserialize)
  {
    final boolean isPrimitive = com.google.gson.internal.f.a(fieldType.a());
    com.google.gson.a.b annotation = (com.google.gson.a.b)field.getAnnotation(com.google.gson.a.b.class);
    o<?> mapped = null;
    if (annotation != null) {
      mapped = d.a(a, context, fieldType, annotation);
    }
    final boolean jsonAdapterPresent;
    if (mapped != null) {
      jsonAdapterPresent = true;
    } else {
    	jsonAdapterPresent = false;
    }
    if (mapped == null) {
      mapped = context.a(fieldType);
    }
    final o<?> accessor = mapped;
    return new b(name, serialize, deserialize)
    {
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
	void a(com.google.gson.stream.b writer, Object value)
        throws IOException, IllegalAccessException
      {
        Object fieldValue = field.get(value);
        // The value is written through an m built around accessor, except when accessor came from
        // annotation b, in which case accessor writes it directly.
        o<?> typeAdapter = new m(context, accessor, fieldType.b());
        if (jsonAdapterPresent) {
          typeAdapter = accessor;
        }
        ((o)typeAdapter).a(writer, fieldValue);
      }
      
      @Override
      void a(com.google.gson.stream.a_2 reader, Object value)
        throws IOException, IllegalAccessException
      {
        Object fieldValue = accessor.b(reader);
        // While the flag from f.a is set, a null that was read never reaches Field.set, so the
        // field keeps the value the new instance already held.
        if ((fieldValue != null) || (!isPrimitive)) {
          field.set(value, fieldValue);
        }
      }
      
      @Override
      public boolean a(Object value) throws IOException, IllegalAccessException{
        // Writes the field only if it is marked for serialization and its value is not the object
        // being written, so a field pointing back at its owner is left out instead of being
        // recursed into.
        return (i) && (field.get(value) != value);
      }
    };
  }
  
  /**
   * Returns the JSON names for a field, primary name first. For example, value "id" with
   * alternates {"uid","ID"} gives [id, uid, ID]; with no annotation the only name is the one from
   * b.
   */
  private List<String> a(Field f){
	com.google.gson.a.c annotation = (com.google.gson.a.c)f.getAnnotation(com.google.gson.a.c.class);
    List<String> result;
    if (annotation == null) {
      result = Collections.singletonList(b.a(f));
    } else {
      String serializedName = annotation.a();
      String[] alternates = annotation.b();
      if (alternates.length == 0) {
        result = Collections.singletonList(serializedName);
      } else {
        result = new ArrayList<String>(alternates.length + 1);
        result.add(serializedName);
        for (String alternate : alternates) {
          result.add(alternate);
        }
      }
    }
    return result;
  }
  
  /**
   * Subclass fields enter the map before superclass fields because the walk starts at raw; an
   * interface yields an empty map.
   */
  private Map<String, b> a(com.google.gson.d context, com.google.gson.b.a_2<?> typeToken, Class<?> raw){
	Map<String, b> result = new LinkedHashMap<String,b>();
    if (raw.isInterface()) {
      return result;
    }
    Type declaredType = typeToken.b();
    for (; raw != Object.class; raw = typeToken.a())
    {
      for (Field field : raw.getDeclaredFields())
      {
        boolean serialize = a(field, true);
        boolean deserialize = a(field, false);
        if ((serialize) || (deserialize))
        {
          // Lets field.get and field.set reach non-public fields, which is why a_2 treats
          // IllegalAccessException as impossible.
          field.setAccessible(true);
          // Resolves the field's declared type against the type currently being walked, so a field
          // typed by a superclass's type variable gets the argument the subclass supplied.
          Type fieldType = $Gson$Types.a(typeToken.b(), raw, field.getGenericType());
          List<String> fieldNames = a(field);
          b previous = null;
          for (int i = 0; i < fieldNames.size(); i++)
          {
            String name = (String)fieldNames.get(i);
            // Only the first name is written; alternates are read-only. With names {id, uid},
            // output uses id but input accepts either, and if both keys appear the later one's
            // value stays in the field.
            if (i != 0) {
              serialize = false;
            }
            b boundField = a(context, field, name, com.google.gson.b.a_2.a(fieldType), serialize, deserialize);
            b replaced = (b)result.put(name, boundField);
            // previous keeps the first binding this name list displaced, whether it came from the
            // same field or from any field already collected in this class or a subclass.
            if (previous == null) {
              previous = replaced;
            }
          }
          // Any repeated name across the whole hierarchy aborts, and the message includes the
          // declared type.
          if (previous != null) {
            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.h);
          }
        }
      }
      // Steps to the superclass, resolved against the current type so type arguments carry over;
      // raw is then read back from the new token.
      typeToken = com.google.gson.b.a_2.a($Gson$Types.a(typeToken.b(), raw, raw.getGenericSuperclass()));
    }
    return result;
  }
  
  @Override
  public <T> o<T> a(com.google.gson.d context, com.google.gson.b.a_2<T> type){
	Class<? super T> raw = type.a();
    // Primitive classes such as int.class fail this test, because Object is not assignable from
    // them, and get null.
    if (!Object.class.isAssignableFrom(raw)) {
      return null;
    }
    final com.google.gson.internal.e<T> constructor = a.a(type);
    final Map<String, b> boundFields = a(context, type, raw);
    return new a_2(constructor, boundFields);
  }
  
  /**
   * A field counts for a direction only when excluder.a returns false both for its declared class
   * and for the field itself.
   */
  static boolean a(Field f, boolean serialize, com.google.gson.internal.c excluder){
    return (!excluder.a(f.getType(), serialize)) && (!excluder.a(f, serialize));
  }
  
  public boolean a(Field f, boolean serialize){
    return a(f, serialize, c);
  }
  
  public static final class a_2<T>
    extends o<T>
  {
    private final com.google.gson.internal.e<T> a;
    private final Map<String, b> b;
    
    a_2(com.google.gson.internal.e<T> constructor, Map<String, b> boundFields)
    {
      this.a = constructor;
      this.b = boundFields;
    }
    
    /**
     * Members are written in map order, subclass fields first, and any binding whose a(value)
     * returns false is skipped.
     */
    @Override
    public void a(com.google.gson.stream.b out, T value) throws IOException{
      if (value == null)
      {
        out.f();
      }
      else
      {
        out.d();
        try
        {
          for (b boundField : b.values()) {
            if (boundField.a(value))
            {
              out.a(boundField.h);
              boundField.a(out, value);
            }
          }
        }
        catch (IllegalAccessException e)
        {
          // Every bound field had setAccessible(true), so an access failure is treated as a broken
          // invariant rather than as bad input.
          throw new AssertionError(e);
        }
        out.e();
      }
    }
    
    @Override
    public T b(com.google.gson.stream.a_2 in) throws IOException{
      // A NULL token is consumed and yields null without calling the instance creator.
      if (in.f() == JsonToken.NULL)
      {
        in.j();
        return null;
      }
      Object instance = a.a();
      try
      {
        in.c();
        while (in.e())
        {
          String name = in.g();
          b field = (b)b.get(name);
          // Unknown names and names bound only for writing go to in.n() and are not stored. A
          // repeated key is bound again, so its last value wins.
          if ((field == null) || (!field.j)) {
            in.n();
          } else {
            field.a(in, instance);
          }
        }
      }
      catch (IllegalStateException e)
      {
        throw new JsonSyntaxException(e);
      }
      catch (IllegalAccessException e)
      {
        throw new AssertionError(e);
      }
      in.d();
      return (T) instance;
    }
  }
  
  /**
   * One field under one JSON name: h is the name, while i and j are the write and read flags
   * checked by the binding and by a_2.
   */
  static abstract class b
  {
    final String h;
    final boolean i;
    final boolean j;
    
    protected b(String name, boolean serialized, boolean deserialized)
    {
      this.h = name;
      this.i = serialized;
      this.j = deserialized;
    }
    
    abstract void a(com.google.gson.stream.b writer, Object value)
      throws IOException, IllegalAccessException;
    
    abstract void a(com.google.gson.stream.a_2 reader, Object value)
      throws IOException, IllegalAccessException;
    
    abstract boolean a(Object value)
      throws IOException, IllegalAccessException;
  }
}
