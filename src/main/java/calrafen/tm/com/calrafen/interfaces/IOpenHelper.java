package calrafen.tm.com.calrafen.interfaces;

import java.util.Collection;
import java.util.List;

/**
 * Generic store operations keyed by entity class. Each query returns instances typed by the Class
 * passed in, so callers need no cast.
 */
public abstract interface IOpenHelper {
	public abstract <T> T queryById(Class<T> paramClass, Object paramObject);

	public abstract void saveAll(Collection paramCollection);

	public abstract void save(Object paramObject);

	public abstract void delete(Object paramObject);

	public abstract void deleteAll(Collection paramCollection);

	public abstract <T> List<T> queryAll(Class<T> paramClass, String paramString);

	public abstract <T> List<T> queryAll(Class<T> paramClass);

	public abstract <T> List<T> queryAll(Class<T> paramClass, String paramString, int paramInt);

	public abstract void clear(Class paramClass);
}
