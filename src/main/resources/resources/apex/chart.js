/*
 * Client handler of the remote type rwt.chart.Apexchart (chart.apex.Chart): draws an ApexCharts
 * chart in the Canvas named by "parent" from the JSON "options" the Java side sends.
 * Renderer scripts (PATH_JS + renderer + ".js") may add a function to rwt.chart.renderers under
 * their name; it gets the options before each drawing.
 */
(function() {
  "use strict";

  var UNDEFINED = "undefined";
  var DATE = /^(\d{4})-(\d{2})-(\d{2}) (\d{2}):(\d{2}):(\d{2})$/;

  var ns = window.rwt.chart = window.rwt.chart || {};
  ns.renderers = ns.renderers || {};

  // Options use the string "undefined" for an unset value: drop those so the library keeps its
  // defaults.
  function clean(value) {
    if (Array.isArray(value)) {
      return value.filter(function(item) {
        return item !== UNDEFINED;
      }).map(clean);
    }
    if (value !== null && typeof value === "object") {
      var result = {};
      for (var key in value) {
        if (value[key] !== UNDEFINED) {
          result[key] = clean(value[key]);
        }
      }
      return result;
    }
    return value;
  }

  // Local "yyyy-MM-dd HH:mm:ss" times become epoch milliseconds; numbers sent as text become
  // numbers ("null" becomes null).
  function toX(x) {
    var m = typeof x === "string" ? DATE.exec(x) : null;
    return m ? new Date(+m[1], m[2] - 1, +m[3], +m[4], +m[5], +m[6]).getTime() : x;
  }

  function toY(y) {
    if (y === "null") {
      return null;
    }
    if (typeof y === "string" && y !== "" && !isNaN(y)) {
      return Number(y);
    }
    return y;
  }

  function toOptions(data) {
    var options = clean(typeof data === "string" ? JSON.parse(data) : data);
    (options.series || []).forEach(function(series) {
      if (series && Array.isArray(series.data)) {
        series.data.forEach(function(point) {
          if (point && typeof point === "object") {
            point.x = options.xaxis && options.xaxis.type === "datetime" ? toX(point.x) : point.x;
            point.y = Array.isArray(point.y) ? point.y : toY(point.y);
          }
        });
      }
    });
    // A responsive entry without a breakpoint applies to no width.
    if (Array.isArray(options.responsive)) {
      options.responsive = options.responsive.filter(function(entry) {
        return entry.breakpoint !== undefined;
      });
    }
    return options;
  }

  var Apexchart = function(properties) {
    this.parent = rap.getObject(properties.parent);
    this.idChart = properties.id_chart;
    this.renderer = properties.renderer;
    this.options = null;
    this.chart = null;
    this.element = document.createElement("div");
    this.parent.append(this.element);
    this.onResize = this.onResize.bind(this);
    this.onRender = this.onRender.bind(this);
    this.parent.addListener("Resize", this.onResize);
  };

  Apexchart.prototype = {

    setOptions: function(data) {
      this.options = toOptions(data);
      rap.on("render", this.onRender);
    },

    // Draws once the message that set the options is processed, when the canvas has its size.
    onRender: function() {
      rap.off("render", this.onRender);
      this.draw();
    },

    onResize: function() {
      this.layout();
      if (this.options) {
        this.draw();
      }
    },

    layout: function() {
      var area = this.parent.getClientArea();
      this.element.style.position = "absolute";
      this.element.style.left = area[0] + "px";
      this.element.style.top = area[1] + "px";
      this.element.style.width = area[2] + "px";
      this.element.style.height = area[3] + "px";
    },

    draw: function() {
      if (this.chart) {
        this.chart.destroy();
        this.chart = null;
      }
      this.layout();
      var options = JSON.parse(JSON.stringify(this.options));
      options.chart = options.chart || {};
      options.chart.id = "chart" + this.idChart;
      var renderer = ns.renderers[this.renderer];
      if (typeof renderer === "function") {
        options = renderer(options) || options;
      }
      this.chart = new ApexCharts(this.element, options);
      this.chart.render();
    },

    destroy: function() {
      rap.off("render", this.onRender);
      if (this.chart) {
        this.chart.destroy();
        this.chart = null;
      }
      if (this.element.parentNode) {
        this.element.parentNode.removeChild(this.element);
      }
    }
  };

  rap.registerTypeHandler("rwt.chart.Apexchart", {

    factory: function(properties) {
      return new Apexchart(properties);
    },

    destructor: "destroy",

    properties: ["options"]
  });
}());
