/*
 * Turns one argument of an annotated service method into part of the request being assembled in a
 * RequestBuilder: the body, a form field, a multipart part, a header, a query parameter, a path
 * value, the relative URL or a tag. One handler is chosen per parameter and apply is called with
 * that argument's value at invocation time, using a Converter2 to produce either a RequestBody2 or
 * a String. Handlers differ in how they treat null: body, map, headers, path and URL handlers
 * throw through Checks.parameterError, naming the method and parameter index, while the others
 * skip null silently. asIterable and asArray wrap a handler so it runs once per element.
 */
package me.ele.android.network;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import me.ele.android.network.form.RequestBuilder;
import me.ele.android.network.form.multipart.MultipartPart;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.RequestBody2;

public abstract class ParameterHandler<T> {
   ParameterHandler() {
   }

   /**
    * Adds the value to the builder; value may be null, and each subclass decides whether that is
    * an error or a no-op.
    */
   abstract void apply(RequestBuilder builder, @Nullable T value) throws IOException;

   /**
    * Null iterable adds nothing; each element goes to the outer handler, so its own null policy
    * applies per element. For example, a QueryHandler over ["a", null, "b"] adds two query
    * parameters.
    */
   final ParameterHandler<Iterable<T>> asIterable() {
      return new ParameterHandler<Iterable<T>>() {
         @Override
         void apply(RequestBuilder builder, @Nullable Iterable<T> values) throws IOException {
            if (values != null) {
               Iterator<T> iterator = values.iterator();

               while(iterator.hasNext()) {
                  T value = iterator.next();
                  ParameterHandler.this.apply(builder, value);
               }

            }
         }
      };
   }

   /**
    * Uses java.lang.reflect.Array so primitive arrays work as well: an int[]{1, 2} yields boxed
    * Integer 1 and 2, each handed to the outer handler. The cast to T is unchecked and is not
    * verified here.
    */
   final ParameterHandler<Object> asArray() {
      return new ParameterHandler<Object>() {
         @Override
         void apply(RequestBuilder builder, @Nullable Object values) throws IOException {
            if (values != null) {
               int length = Array.getLength(values);

               for(int i = 0; i < length; ++i) {
                  ParameterHandler.this.apply(builder, (T) Array.get(values, i));
               }

            }
         }
      };
   }

   /**
    * Stores the value under its declared class; null is passed through to addTag rather than
    * filtered.
    */
   public static final class TagHandler<T> extends ParameterHandler<T> {
      final Class<T> type;

      TagHandler(Class<T> type) {
         this.type = type;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable T value) {
         builder.addTag(this.type, value);
      }
   }

   /**
    * Required request body: a null argument fails fast instead of sending a request with no body.
    */
   public static final class BodyHandler<T> extends ParameterHandler<T> {
      private final Method method;
      private final int parameterIndex;
      private final Converter2<T, RequestBody2> converter;

      BodyHandler(Method method, int parameterIndex, Converter2<T, RequestBody2> converter) {
         this.method = method;
         this.parameterIndex = parameterIndex;
         this.converter = converter;
      }

      /**
       * IOException from the converter is rethrown as a parameter error carrying the original
       * exception, which is why this apply declares no IOException.
       */
      @Override
      void apply(RequestBuilder builder, @Nullable T value) {
         if (value == null) {
            throw Checks.parameterError(this.method, this.parameterIndex, "Body parameter value must not be null.", new Object[0]);
         } else {
            RequestBody2 body;
            try {
               body = this.converter.convert(value);
            } catch (IOException e) {
               throw Checks.parameterError(this.method, e, this.parameterIndex, "Unable to convert " + value + " to RequestBody", new Object[0]);
            }

            builder.setBody(body);
         }
      }
   }

   /**
    * Every map entry becomes its own multipart part whose headers are built from the entry key and
    * the transfer encoding given at construction.
    */
   public static final class PartMapHandler<T> extends ParameterHandler<Map<String, T>> {
      private final Method method;
      private final int parameterIndex;
      private final Converter2<T, RequestBody2> converter;
      private final String transferEncoding;

      PartMapHandler(Method method, int parameterIndex, Converter2<T, RequestBody2> converter, String transferEncoding) {
         this.method = method;
         this.parameterIndex = parameterIndex;
         this.converter = converter;
         this.transferEncoding = transferEncoding;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable Map<String, T> value) throws IOException {
         if (value == null) {
            throw Checks.parameterError(this.method, this.parameterIndex, "Part map was null.", new Object[0]);
         } else {
            Iterator<Map.Entry<String, T>> iterator = value.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<String, T> entry = iterator.next();
               String entryKey = entry.getKey();
               if (entryKey == null) {
                  throw Checks.parameterError(this.method, this.parameterIndex, "Part map contained null key.", new Object[0]);
               }

               T entryValue = entry.getValue();
               if (entryValue == null) {
                  throw Checks.parameterError(this.method, this.parameterIndex, "Part map contained null value for key '" + entryKey + "'.", new Object[0]);
               }

               // For key "avatar" and encoding "binary" the headers are Content-Disposition:
               // form-data; name="avatar" and Content-Transfer-Encoding: binary. Converter
               // IOExceptions propagate unchanged here, unlike in BodyHandler.
               builder.addPart(Headers2.ofNamesAndValues("Content-Disposition", "form-data; name=\"" + entryKey + "\"", "Content-Transfer-Encoding", this.transferEncoding), this.converter.convert(entryValue));
            }

         }
      }
   }

   /**
    * Stateless, so a single shared INSTANCE serves every parameter of this kind.
    */
   public static final class RawPartHandler extends ParameterHandler<MultipartPart> {
      static final RawPartHandler INSTANCE = new RawPartHandler();

      private RawPartHandler() {
      }

      @Override
      void apply(RequestBuilder builder, @Nullable MultipartPart value) {
         // A null part is skipped; a non-null one is added exactly as supplied, with no conversion
         // or extra headers.
         if (value != null) {
            builder.addMultipartPart(value);
         }
      }
   }

   /**
    * Part headers are fixed when the handler is built; only the body varies per call.
    */
   public static final class PartHandler<T> extends ParameterHandler<T> {
      private final Method method;
      private final int parameterIndex;
      private final Headers2 headers;
      private final Converter2<T, RequestBody2> converter;

      PartHandler(Method method, int parameterIndex, Headers2 headers, Converter2<T, RequestBody2> converter) {
         this.method = method;
         this.parameterIndex = parameterIndex;
         this.headers = headers;
         this.converter = converter;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable T value) {
         // Null means the part is left out of the request.
         if (value != null) {
            RequestBody2 body;
            try {
               body = this.converter.convert(value);
            } catch (IOException e) {
               // Here the exception goes in the message-arguments array, while BodyHandler passes
               // it as its own argument to parameterError.
               throw Checks.parameterError(this.method, this.parameterIndex, "Unable to convert " + value + " to RequestBody", new Object[]{e});
            }

            builder.addPart(this.headers, body);
         }
      }
   }

   /**
    * Adds one form field per entry, in the map's iteration order; null map, key, value or
    * converted string all stop with a parameter error.
    */
   public static final class FieldMapHandler<T> extends ParameterHandler<Map<String, T>> {
      private final Method method;
      private final int parameterIndex;
      private final Converter2<T, String> converter;
      private final boolean encoded;

      FieldMapHandler(Method method, int parameterIndex, Converter2<T, String> converter, boolean encoded) {
         this.method = method;
         this.parameterIndex = parameterIndex;
         this.converter = converter;
         this.encoded = encoded;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable Map<String, T> value) throws IOException {
         if (value == null) {
            throw Checks.parameterError(this.method, this.parameterIndex, "Field map was null.", new Object[0]);
         } else {
            Iterator<Map.Entry<String, T>> iterator = value.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<String, T> entry = iterator.next();
               String entryKey = entry.getKey();
               if (entryKey == null) {
                  throw Checks.parameterError(this.method, this.parameterIndex, "Field map contained null key.", new Object[0]);
               }

               T entryValue = entry.getValue();
               if (entryValue == null) {
                  throw Checks.parameterError(this.method, this.parameterIndex, "Field map contained null value for key '" + entryKey + "'.", new Object[0]);
               }

               // Checked separately because a converter may return null even for a non-null input.
               String fieldEntry = this.converter.convert(entryValue);
               if (fieldEntry == null) {
                  throw Checks.parameterError(this.method, this.parameterIndex, "Field map value '" + entryValue + "' converted to null by " + this.converter.getClass().getName() + " for key '" + entryKey + "'.", new Object[0]);
               }

               builder.addFormField(entryKey, fieldEntry, this.encoded);
            }

         }
      }
   }

   /**
    * Optional single form field: a null argument or a converter result of null just leaves the
    * field out.
    */
   public static final class FieldHandler<T> extends ParameterHandler<T> {
      private final String name;
      private final Converter2<T, String> converter;
      private final boolean encoded;

      FieldHandler(String name, Converter2<T, String> converter, boolean encoded) {
         // The name is validated at construction, so a missing name fails when the handler is
         // created rather than on each call.
         this.name = Checks.checkNotNull(name, "name == null");
         this.converter = converter;
         this.encoded = encoded;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable T value) throws IOException {
         if (value != null) {
            String fieldValue = this.converter.convert(value);
            if (fieldValue != null) {
               builder.addFormField(this.name, fieldValue, this.encoded);
            }
         }
      }
   }

   /**
    * Adds every header in a Headers2 object at once; unlike single-header handlers, null is
    * rejected.
    */
   public static final class HeadersHandler extends ParameterHandler<Headers2> {
      private final Method method;
      private final int parameterIndex;

      HeadersHandler(Method method, int parameterIndex) {
         this.method = method;
         this.parameterIndex = parameterIndex;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable Headers2 headers) {
         if (headers == null) {
            throw Checks.parameterError(this.method, this.parameterIndex, "Headers parameter must not be null.", new Object[0]);
         } else {
            builder.addHeaders(headers);
         }
      }
   }

   public static final class HeaderMapHandler<T> extends ParameterHandler<Map<String, T>> {
      private final Method method;
      private final int parameterIndex;
      private final Converter2<T, String> converter;

      HeaderMapHandler(Method method, int parameterIndex, Converter2<T, String> converter) {
         this.method = method;
         this.parameterIndex = parameterIndex;
         this.converter = converter;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable Map<String, T> value) throws IOException {
         if (value == null) {
            throw Checks.parameterError(this.method, this.parameterIndex, "Header map was null.", new Object[0]);
         } else {
            // Entries are checked one at a time, so a bad entry later in the map stops processing
            // after earlier headers were already added.
            Iterator<Map.Entry<String, T>> iterator = value.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<String, T> entry = iterator.next();
               String headerName = entry.getKey();
               if (headerName == null) {
                  throw Checks.parameterError(this.method, this.parameterIndex, "Header map contained null key.", new Object[0]);
               }

               T headerValue = entry.getValue();
               if (headerValue == null) {
                  throw Checks.parameterError(this.method, this.parameterIndex, "Header map contained null value for key '" + headerName + "'.", new Object[0]);
               }

               // Converted value is passed straight to addHeader.
               builder.addHeader(headerName, this.converter.convert(headerValue));
            }

         }
      }
   }

   /**
    * Mirrors FieldMapHandler but writes query parameters; encoded tells addQueryParam whether
    * names and values are already encoded.
    */
   public static final class QueryMapHandler<T> extends ParameterHandler<Map<String, T>> {
      private final Method method;
      private final int parameterIndex;
      private final Converter2<T, String> converter;
      private final boolean encoded;

      QueryMapHandler(Method method, int parameterIndex, Converter2<T, String> converter, boolean encoded) {
         this.method = method;
         this.parameterIndex = parameterIndex;
         this.converter = converter;
         this.encoded = encoded;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable Map<String, T> value) throws IOException {
         if (value == null) {
            throw Checks.parameterError(this.method, this.parameterIndex, "Query map was null", new Object[0]);
         } else {
            Iterator<Map.Entry<String, T>> iterator = value.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<String, T> entry = iterator.next();
               String entryKey = entry.getKey();
               if (entryKey == null) {
                  throw Checks.parameterError(this.method, this.parameterIndex, "Query map contained null key.", new Object[0]);
               }

               T entryValue = entry.getValue();
               if (entryValue == null) {
                  throw Checks.parameterError(this.method, this.parameterIndex, "Query map contained null value for key '" + entryKey + "'.", new Object[0]);
               }

               String queryEntry = this.converter.convert(entryValue);
               if (queryEntry == null) {
                  throw Checks.parameterError(this.method, this.parameterIndex, "Query map value '" + entryValue + "' converted to null by " + this.converter.getClass().getName() + " for key '" + entryKey + "'.", new Object[0]);
               }

               builder.addQueryParam(entryKey, queryEntry, this.encoded);
            }

         }
      }
   }

   /**
    * Adds a query name with no value, taken from String.valueOf rather than a converter; for
    * example, value "debug" calls addQueryParam("debug", null, encoded).
    */
   public static final class QueryNameHandler<T> extends ParameterHandler<T> {
      private final boolean encoded;

      QueryNameHandler(boolean encoded) {
         this.encoded = encoded;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable T value) throws IOException {
         if (value != null) {
            builder.addQueryParam(String.valueOf(value), null, this.encoded);
         }
      }
   }

   /**
    * Optional named query parameter; null input or null conversion adds nothing.
    */
   public static final class QueryHandler<T> extends ParameterHandler<T> {
      private final String name;
      private final Converter2<T, String> converter;
      private final boolean encoded;

      QueryHandler(String name, Converter2<T, String> converter, boolean encoded) {
         this.name = Checks.checkNotNull(name, "name == null");
         this.converter = converter;
         this.encoded = encoded;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable T value) throws IOException {
         if (value != null) {
            String queryValue = this.converter.convert(value);
            if (queryValue != null) {
               builder.addQueryParam(this.name, queryValue, this.encoded);
            }
         }
      }
   }

   /**
    * Path values are required, since the handler throws on null and does not skip it.
    */
   public static final class PathHandler<T> extends ParameterHandler<T> {
      private final Method method;
      private final int parameterIndex;
      private final String name;
      private final Converter2<T, String> converter;
      private final boolean encoded;

      PathHandler(Method method, int parameterIndex, String name, Converter2<T, String> converter, boolean encoded) {
         this.method = method;
         this.parameterIndex = parameterIndex;
         this.name = Checks.checkNotNull(name, "name == null");
         this.converter = converter;
         this.encoded = encoded;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable T value) throws IOException {
         if (value == null) {
            throw Checks.parameterError(this.method, this.parameterIndex, "Path parameter \"" + this.name + "\" value must not be null.", new Object[0]);
         } else {
            // The converted string and encoded flag are handed to addPathParam under this
            // handler's name.
            builder.addPathParam(this.name, this.converter.convert(value), this.encoded);
         }
      }
   }

   /**
    * Optional header: a null argument or null conversion leaves the header out.
    */
   public static final class HeaderHandler<T> extends ParameterHandler<T> {
      private final String name;
      private final Converter2<T, String> converter;

      HeaderHandler(String name, Converter2<T, String> converter) {
         this.name = Checks.checkNotNull(name, "name == null");
         this.converter = converter;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable T value) throws IOException {
         if (value != null) {
            String headerValue = this.converter.convert(value);
            if (headerValue != null) {
               builder.addHeader(this.name, headerValue);
            }
         }
      }
   }

   /**
    * Takes the argument as Object; its type is not checked here and setRelativeUrl receives it as
    * given.
    */
   public static final class UrlHandler extends ParameterHandler<Object> {
      private final Method method;
      private final int parameterIndex;

      UrlHandler(Method method, int parameterIndex) {
         this.method = method;
         this.parameterIndex = parameterIndex;
      }

      @Override
      void apply(RequestBuilder builder, @Nullable Object value) {
         // Null is an error, since a request cannot be built without the URL this parameter
         // supplies.
         if (value == null) {
            throw Checks.parameterError(this.method, this.parameterIndex, "@Url parameter is null.", new Object[0]);
         } else {
            builder.setRelativeUrl(value);
         }
      }
   }
}
