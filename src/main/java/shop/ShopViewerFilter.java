/*
 * Lets a viewer show only the rows its panel accepts, by casting each element to TObject and
 * asking the panel's isVisible.
 */
package shop;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import tobject.TObject;

class ShopViewerFilter extends ViewerFilter {
  final BasePanel section;

  ShopViewerFilter(BasePanel section) {
    this.section = section;
  }

  public boolean select(Viewer viewer, Object parent, Object element) {
    return this.section.isVisible((TObject)element);
  }
}
